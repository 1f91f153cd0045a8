/*
 * Stand-in for the EMAS host framework's application controller (the maker's host framework can't
 * be had).
 */
package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.WindowConstants;

import se.elnolia.cello.support.gui.EmasGuilibMediator;
import se.elnolia.cello.support.gui.guilib.comp.Log;

/**
 * The application's controller, created by the host by class name.
 */
public abstract class AbstractApplicationController {

    AbstractApplication application;

    AbstractApplicationView view;

    protected abstract void init();

    protected void beforeVisible() {
    }

    protected void afterVisible() {
    }

    protected void viewClosing() {
    }

    protected void stop() {
    }

    public boolean canStop() {
        return true;
    }

    public AbstractApplicationView getView() {
        return view;
    }

    public Application getApplication() {
        return application;
    }

    public String getString(String key, Object[] args) {
        return application.getString(key, args);
    }

    public String getProperty(String key) {
        return application.environmentBundle.getString(key);
    }

    public ApplicationManager getApplicationManager() {
        return EmasGuilibMediator.getReference().getMainWindowReference().getApplicationManager();
    }

    public AbstractDialogController startDialog(boolean modal, String titleKey, Object[] titleArgs, Class dialogViewClass,
            Class dialogControllerClass, Object[][] args) {
        final AbstractDialogView dialogView;
        final AbstractDialogController dialogController;
        try {
            dialogView = (AbstractDialogView) dialogViewClass.getDeclaredConstructor().newInstance();
            dialogController = (AbstractDialogController) dialogControllerClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Log.logError("Cannot create the dialog " + dialogViewClass, e);
            return null;
        }
        dialogView.application = application;
        dialogController.application = application;
        dialogController.parentController = this;
        dialogController.view = dialogView;
        dialogView.init();
        dialogController.init();

        JDialog dialog = new JDialog(application.frame, getString(titleKey, titleArgs), modal);
        dialogController.dialog = dialog;
        dialog.setResizable(dialogView.isResizable());
        dialog.getContentPane().add(dialogView);
        application.translate(dialog.getRootPane());
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dialogController.viewClosing();
            }
        });
        dialog.pack();
        dialog.setLocationRelativeTo(application.frame);
        dialog.setVisible(true);
        dialogController.afterVisible();
        return dialogController;
    }

    public void showMessageDialog(String msgKey, Object[] msgArgs, String titleKey, Object[] titleArgs, int messageType,
            Icon icon) {
        JOptionPane.showMessageDialog(application.frame, getString(msgKey, msgArgs), getString(titleKey, titleArgs),
                messageType, icon);
    }

    public Object showInputDialog(String msgKey, Object[] msgArgs, String titleKey, Object[] titleArgs, int messageType,
            Icon icon, Object[] selectionValues, Object initialValue) {
        return JOptionPane.showInputDialog(application.frame, getString(msgKey, msgArgs), getString(titleKey, titleArgs),
                messageType, icon, selectionValues, initialValue);
    }

    public void reportException(Exception exception, String key, Object[] args) {
        Log.logError(getString(key, args), exception);
        JOptionPane.showMessageDialog(application.frame, getString(key, args), "Error", JOptionPane.ERROR_MESSAGE);
    }

    public void showPopupMenu(JPopupMenu popup, Component component, int x, int y) {
        application.showPopupMenu(popup, component, x, y);
    }
}
