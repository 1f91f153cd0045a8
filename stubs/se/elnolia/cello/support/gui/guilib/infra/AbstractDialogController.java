/*
 * Stand-in for the EMAS host framework's dialog controller (the maker's host framework can't be
 * had).
 */
package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JPopupMenu;

/**
 * Controls a dialog started by AbstractApplicationController.startDialog.
 */
public abstract class AbstractDialogController {

    AbstractApplication application;

    AbstractApplicationController parentController;

    AbstractDialogView view;

    JDialog dialog;

    protected abstract void init();

    protected void afterVisible() {
    }

    protected void viewClosing() {
        stopDialog();
    }

    public void stopDialog() {
        dialog.dispose();
    }

    public AbstractDialogView getView() {
        return view;
    }

    public AbstractApplicationController getParentController() {
        return parentController;
    }

    public Application getApplication() {
        return application;
    }

    public Point getLocation() {
        return dialog.getLocation();
    }

    public void setLocation(int x, int y) {
        dialog.setLocation(x, y);
    }

    public void showPopupMenu(JPopupMenu popup, Component component, int x, int y) {
        application.showPopupMenu(popup, component, x, y);
    }
}
