/*
 * Stand-in for the node proxy's managed object (the node is a network element, not rebuilt here):
 * the distinguished name is the name it was given.
 */
package se.elnolia.cello.support.proxy;

public class MOProxy {

    private final String moInstance;

    public MOProxy(String moInstance) {
        this.moInstance = moInstance;
    }

    public String getDN() {
        return moInstance;
    }
}
