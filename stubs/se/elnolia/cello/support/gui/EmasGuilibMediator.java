/*
 * Stand-in for the EMAS host framework's mediator (the maker's host framework can't be had).
 */
package se.elnolia.cello.support.gui;

/**
 * Gives the applications the host's one main window.
 */
public class EmasGuilibMediator {

    private static final EmasGuilibMediator reference = new EmasGuilibMediator();

    private final MainWindowController mainWindow = new MainWindowController();

    public static EmasGuilibMediator getReference() {
        return reference;
    }

    public MainWindowController getMainWindowReference() {
        return mainWindow;
    }
}
