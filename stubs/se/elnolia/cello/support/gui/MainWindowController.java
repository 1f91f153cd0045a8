/*
 * Stand-in for the EMAS host framework's main window (the maker's host framework can't be had).
 */
package se.elnolia.cello.support.gui;

import se.elnolia.cello.support.gui.guilib.infra.ApplicationManager;

/**
 * The host's main window services that the applications reach.
 */
public class MainWindowController {

    private final ConnectionSupervisionController connectionSupervision = new ConnectionSupervisionController();

    private final ApplicationManager applicationManager = new ApplicationManager();

    public ConnectionSupervisionController getConnectionSupervisionController() {
        return connectionSupervision;
    }

    public ApplicationManager getApplicationManager() {
        return applicationManager;
    }
}
