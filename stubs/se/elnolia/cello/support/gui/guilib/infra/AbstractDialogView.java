/*
 * Stand-in for the EMAS host framework's dialog view (the maker's host framework can't be had).
 */
package se.elnolia.cello.support.gui.guilib.infra;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * The panel that the host shows in a dialog started by startDialog.
 */
public abstract class AbstractDialogView extends JPanel {

    private static final long serialVersionUID = 1L;

    AbstractApplication application;

    protected abstract void init();

    public abstract boolean isResizable();

    public abstract void tidyUp();

    public String getProperty(String key) {
        return application.environmentBundle.getString(key);
    }

    public ImageIcon createIcon(String path) {
        return new ImageIcon(getClass().getClassLoader().getResource(path));
    }

    public Application getApplication() {
        return application;
    }
}
