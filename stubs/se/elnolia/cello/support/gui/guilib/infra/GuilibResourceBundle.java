/*
 * Stand-in for the EMAS host framework's resource bundle loader (the maker's host framework can't
 * be had).
 */
package se.elnolia.cello.support.gui.guilib.infra;

import java.util.Locale;
import java.util.ResourceBundle;

public class GuilibResourceBundle {

    public static ResourceBundle getBundle(String name, ClassLoader classLoader) {
        return ResourceBundle.getBundle(name, Locale.getDefault(), classLoader);
    }
}
