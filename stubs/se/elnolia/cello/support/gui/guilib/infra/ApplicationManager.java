/*
 * Stand-in for the EMAS host framework's application manager (the maker's host framework can't be
 * had).
 */
package se.elnolia.cello.support.gui.guilib.infra;

import java.util.Properties;

import se.elnolia.cello.support.gui.guilib.comp.Log;

/**
 * Ends the running application, and would open another tool of the host.
 */
public class ApplicationManager {

    AbstractApplication application;

    public void exitApplicationEMTApp() {
        AbstractApplicationController controller = application.controller;
        if (controller.canStop()) {
            controller.stop();
            application.frame.dispose();
            System.exit(0);
        }
    }

    /**
     * The host's other tools are not here, so the launch is logged with its properties.
     */
    public void launchTool(String configFile, Properties properties) {
        Log.logNotify("Launch tool " + configFile + " with " + properties);
    }
}
