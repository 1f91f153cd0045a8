/*
 * Stand-in for the node proxy's exception for an Alarm IRP version it does not support (the
 * node's alarm service is a network element, not rebuilt here).
 */
package se.elnolia.cello.support.proxy;

public class UnsupportedIRPVersionException extends Exception {

    private static final long serialVersionUID = 1L;
}
