/*
 * Stand-in for the EMAS host framework's application view (the maker's host framework can't be
 * had).
 */
package se.elnolia.cello.support.gui.guilib.infra;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * The panel that the host shows in the centre of the application's window.
 */
public abstract class AbstractApplicationView extends JPanel {

    private static final long serialVersionUID = 1L;

    AbstractApplication application;

    protected abstract void init();

    public JMenu[] getMenus() {
        return new JMenu[0];
    }

    public JComponent[] getToolBarComponents() {
        return null;
    }

    public JMenuItem[] getFileMenuItems() {
        return new JMenuItem[0];
    }

    public JMenu getHelpMenu() {
        return application.helpMenu;
    }

    public Application getApplication() {
        return application;
    }

    public void tidyUp() {
    }
}
