/*
 * Stand-in for the EMAS host framework (the maker's host framework can't be had). It starts one
 * application: args[0] is the node's base URL, args[1] the application's class name.
 */
package se.elnolia.cello.support.gui;

import java.net.URL;

import se.elnolia.cello.support.gui.guilib.infra.AbstractApplication;

public class EmasFramework {

    private static URL emasBaseUrl;

    public static void main(String[] args) throws Exception {
        emasBaseUrl = new URL(args[0]);
        AbstractApplication application = (AbstractApplication) Class.forName(args[1]).getDeclaredConstructor().newInstance();
        application.open();
    }

    public static URL getEmasBaseUrl() {
        return emasBaseUrl;
    }
}
