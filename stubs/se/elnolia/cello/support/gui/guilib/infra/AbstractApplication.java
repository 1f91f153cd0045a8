/*
 * Stand-in for the EMAS host framework's application (the maker's host framework can't be had).
 * It gives the application its window, menus, status bar, texts and help.
 */
package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import se.elnolia.cello.support.gui.EmasGuilibMediator;
import se.elnolia.cello.support.gui.guilib.comp.Log;

public abstract class AbstractApplication implements Application {

    ResourceBundle languageBundle;

    ResourceBundle environmentBundle;

    ResourceBundle helpBundle;

    AbstractApplicationController controller;

    JFrame frame;

    JMenu helpMenu;

    private JLabel statusBar;

    private final ActionListener helpListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            String key = (String) ((JComponent) e.getSource()).getClientProperty("HELP_KEY");
            String text = key != null && helpBundle.containsKey(key) ? helpBundle.getString(key) : "No help is found for " + key;
            JOptionPane.showMessageDialog(frame, text, "Help", JOptionPane.INFORMATION_MESSAGE);
        }
    };

    public abstract String getApplicationViewClassName();

    public abstract String getApplicationControllerClassName();

    public abstract String getLanguageBundleName();

    public abstract String getHelpBundleName();

    public abstract String getEnvironmentBundleName();

    /**
     * Builds and shows the application on the Swing thread.
     */
    public void open() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    build();
                } catch (Exception e) {
                    Log.logError("Cannot open " + getClass().getName(), e);
                }
            }
        });
    }

    private void build() throws ReflectiveOperationException {
        ClassLoader loader = getClass().getClassLoader();
        languageBundle = GuilibResourceBundle.getBundle(getLanguageBundleName(), loader);
        environmentBundle = GuilibResourceBundle.getBundle(getEnvironmentBundleName(), loader);
        helpBundle = GuilibResourceBundle.getBundle(getHelpBundleName(), loader);
        AbstractApplicationView view = (AbstractApplicationView) Class.forName(getApplicationViewClassName())
                .getDeclaredConstructor().newInstance();
        controller = (AbstractApplicationController) Class.forName(getApplicationControllerClassName())
                .getDeclaredConstructor().newInstance();
        view.application = this;
        controller.application = this;
        controller.view = view;
        EmasGuilibMediator.getReference().getMainWindowReference().getApplicationManager().application = this;

        frame = new JFrame();
        statusBar = new JLabel(" ");
        helpMenu = new JMenu("Help");
        JMenuItem helpOnWindow = new JMenuItem("Help on window");
        helpOnWindow.putClientProperty("HELP_ENABLE", "");
        helpMenu.add(helpOnWindow);

        view.init();
        controller.init();

        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        for (JMenuItem item : view.getFileMenuItems()) {
            fileMenu.add(item);
        }
        JMenuItem exit = new JMenuItem("Exit");
        exit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controller.viewClosing();
            }
        });
        fileMenu.add(exit);
        menuBar.add(fileMenu);
        for (JMenu menu : view.getMenus()) {
            menuBar.add(menu);
        }
        menuBar.add(helpMenu);
        frame.setJMenuBar(menuBar);
        frame.add(view, BorderLayout.CENTER);
        JComponent[] tools = view.getToolBarComponents();
        if (tools != null) {
            JToolBar toolBar = new JToolBar();
            for (JComponent tool : tools) {
                toolBar.add(tool);
            }
            frame.add(toolBar, BorderLayout.NORTH);
        }
        frame.add(statusBar, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                controller.viewClosing();
            }
        });
        translate(frame.getRootPane());
        controller.beforeVisible();
        frame.pack();
        frame.setVisible(true);
        controller.afterVisible();
    }

    /**
     * Replaces each label, button and menu text that is a key of the language bundle by its text,
     * unless the component is LANGUAGE_CONTROLLED, and gives HELP_ENABLE buttons their help.
     */
    void translate(Component component) {
        if (component instanceof JComponent && ((JComponent) component).getClientProperty("LANGUAGE_CONTROLLED") == null) {
            if (component instanceof JLabel) {
                ((JLabel) component).setText(text(((JLabel) component).getText()));
            } else if (component instanceof AbstractButton) {
                ((AbstractButton) component).setText(text(((AbstractButton) component).getText()));
            }
        }
        if (component instanceof AbstractButton && ((JComponent) component).getClientProperty("HELP_ENABLE") != null
                && !Arrays.asList(((AbstractButton) component).getActionListeners()).contains(helpListener)) {
            ((AbstractButton) component).addActionListener(helpListener);
        }
        if (component instanceof JMenu) {
            for (Component item : ((JMenu) component).getMenuComponents()) {
                translate(item);
            }
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                translate(child);
            }
        }
    }

    private String text(String key) {
        return key != null && languageBundle.containsKey(key) ? languageBundle.getString(key) : key;
    }

    String getString(String key, Object[] args) {
        String text = languageBundle.getString(key);
        return args == null ? text : MessageFormat.format(text, args);
    }

    void showPopupMenu(JPopupMenu popup, Component component, int x, int y) {
        translate(popup);
        popup.show(component, x, y);
    }

    public String getUserId() {
        return System.getProperty("user.name");
    }

    public void setTitle(String key, Object[] args) {
        frame.setTitle(getString(key, args));
    }

    public void setStatus(String key, Object[] args) {
        statusBar.setText(key.equals("") ? " " : getString(key, args));
    }

    public void setCursor(int cursorType) {
        frame.setCursor(Cursor.getPredefinedCursor(cursorType));
    }

    public ResourceBundle getLanguageBundle() {
        return languageBundle;
    }

    public void bringToFront() {
        frame.toFront();
    }
}
