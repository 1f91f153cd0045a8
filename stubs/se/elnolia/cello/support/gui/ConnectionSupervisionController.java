/*
 * Stand-in for the EMAS host framework's connection supervision (the maker's host framework can't
 * be had).
 */
package se.elnolia.cello.support.gui;

/**
 * Watches the link to the node: the node stand-in reports a lost link here, and the registered
 * listener is told.
 */
public class ConnectionSupervisionController {

    private ListenerConnectionLost listener;

    public void setListenerConnectionLost(ListenerConnectionLost listener) {
        this.listener = listener;
    }

    public void reportConnectionLost() {
        if (listener != null) {
            listener.connectionLost();
        }
    }
}
