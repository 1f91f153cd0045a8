/*
 * Stand-in for the EMAS host framework's object explorer action (the maker's host framework can't
 * be had): there is no object explorer here, so the action is logged.
 */
package se.elnolia.cello.support.mgr;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import se.elnolia.cello.support.gui.guilib.comp.Log;

public class OEGoToAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final String ldn;

    public OEGoToAction(String ldn, String name) {
        super(name);
        this.ldn = ldn;
    }

    public void actionPerformed(ActionEvent event) {
        Log.logNotify("Object explorer: go to " + ldn);
    }
}
