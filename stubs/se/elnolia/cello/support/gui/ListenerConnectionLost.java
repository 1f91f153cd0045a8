/*
 * Stand-in for the EMAS host framework's connection listener (the maker's host framework can't be
 * had).
 */
package se.elnolia.cello.support.gui;

/**
 * Told by the main window's connection supervision when the link to the node is lost.
 */
public interface ListenerConnectionLost {

    void connectionLost();
}
