/*
 * Stand-in for the EMAS host framework's LDN index (the maker's host framework can't be had): it
 * knows no links.
 */
package se.elnolia.cello.support.gui;

import javax.swing.Action;

public class LDNIndexService {

    private static final LDNIndexService instance = new LDNIndexService();

    public static LDNIndexService getInstance() {
        return instance;
    }

    public Action[] getHyperlinks(String ldn) {
        return new Action[0];
    }
}
