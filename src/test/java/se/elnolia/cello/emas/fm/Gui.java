package se.elnolia.cello.emas.fm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import se.elnolia.cello.support.gui.EmasFramework;
import se.elnolia.cello.support.gui.EmasGuilibMediator;

/**
 * Drives the applications as a user would: started by the host, through their windows and dialogs.
 */
public class Gui {

    /** Starts an application as the host does and returns its window once it shows. */
    public static JFrame start(String applicationClass) throws Exception {
        // The host's arguments are passed exactly as shown. The frame is found by polling, because
        // the host opens it asynchronously.
        EmasFramework.main(new String[] { "file:///", applicationClass });
        return frame();
    }

    /** Starts an application whose start shows a message, and returns the message once it is closed. */
    public static String startPastMessage(String applicationClass) throws Exception {
        EmasFramework.main(new String[] { "file:///", applicationClass });
        return closeMessage();
    }

    public static JFrame frame() throws Exception {
        return waitFor(() -> showing(JFrame.class));
    }

    /** The window of that kind that shows, or null. */
    public static <T extends Window> T showing(Class<T> type) {
        // Returns the first match, so a test with two showing windows of one kind gets whichever
        // the toolkit lists first.
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isShowing()) {
                return type.cast(window);
            }
        }
        return null;
    }

    /** Writes a log file of the given records and points the property at it. */
    public static void log(File file, String property, String... records) throws Exception {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<Log>\n");
        for (String record : records) {
            xml.append("<Record><RecordContent>").append(record).append("</RecordContent></Record>\n");
        }
        Files.writeString(file.toPath(), xml.append("</Log>\n"));
        System.setProperty(property, file.getPath());
    }

    public static Object view(JFrame frame) {
        // The view is taken to be the centre of a BorderLayout content pane. With any other
        // layout, the cast fails.
        return ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
    }

    /** The running application's controller, as the host holds it. */
    public static Object controller() throws Exception {
        Object manager = EmasGuilibMediator.getReference().getMainWindowReference().getApplicationManager();
        return field(field(manager, "application"), "controller");
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField sees only the class's own fields, so the walk climbs superclasses until
        // the field is found or none are left.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** A mouse click of the given button, as the component's listeners get it. */
    public static void click(Component component, int x, int y, int buttonMask) throws Exception {
        onEdt(() -> {
            component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    buttonMask, x, y, 1, buttonMask == InputEvent.BUTTON3_MASK));
            return null;
        });
    }

    /** Ends the running application through the host, as Exit does, and closes what is left. */
    public static void close() throws Exception {
        // With no frame showing there is nothing running, and the exit below would wait out its
        // full timeout.
        if (onEdt(() -> showing(JFrame.class)) == null) {
            return;
        }
        // Dialogs are disposed before the exit so that no modal dialog stays open over the ending
        // application.
        exitStatusOf(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog) {
                    window.dispose();
                }
            }
            EmasGuilibMediator.getReference().getMainWindowReference().getApplicationManager().exitApplicationEMTApp();
        });
    }

    public static String status(JFrame frame) throws Exception {
        return onEdt(() -> ((JLabel) ((BorderLayout) frame.getContentPane().getLayout())
                .getLayoutComponent(BorderLayout.SOUTH)).getText());
    }

    public static <T> T onEdt(Callable<T> call) throws Exception {
        // invokeAndWait may not be called from the event thread, so a call already on it runs
        // directly.
        if (SwingUtilities.isEventDispatchThread()) {
            return call.call();
        }
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                // A checked exception is wrapped here, and invokeAndWait then reports it as an
                // InvocationTargetException.
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    /** For what may open a modal dialog, which blocks until it is closed. */
    public static void later(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    public static <T> T waitFor(Callable<T> condition) throws Exception {
        // Polls every 50 ms for up to 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            T value = onEdt(condition);
            // A value is ready when it is neither null nor false. One helper therefore waits on
            // both Boolean and object conditions.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Timed out waiting");
    }

    public static JDialog dialog() throws Exception {
        return waitFor(() -> showing(JDialog.class));
    }

    public static <T extends Component> T find(Container root, Class<T> type) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Closes the message dialog that shows and returns its message. */
    public static String answer(Object value) throws Exception {
        JDialog dialog = dialog();
        return onEdt(() -> {
            JOptionPane pane = find(dialog.getContentPane(), JOptionPane.class);
            // A null value answers Cancel and leaves the input untouched. Any other value is
            // entered and answered with OK.
            if (value != null) {
                pane.setInputValue(value);
            }
            pane.setValue(value == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
            dialog.dispose();
            return pane.getMessage().toString();
        });
    }

    public static String closeMessage() throws Exception {
        return answer(null);
    }

    /** Picks a file in the file chooser that shows. */
    public static void choose(File file) throws Exception {
        JDialog dialog = dialog();
        onEdt(() -> {
            JFileChooser chooser = find(dialog.getContentPane(), JFileChooser.class);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    /** Runs what ends the program and returns the status it ends with. */
    public static int exitStatusOf(Runnable action) throws Exception {
        AtomicReference<Integer> status = new AtomicReference<>();
        // Every other permission is allowed. Only exit is stopped: its code is recorded and the
        // throw keeps the JVM alive.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int code) {
                status.set(code);
                throw new SecurityException("exit " + code);
            }
        });
        try {
            // The action runs on the event thread later, so an exit or a modal dialog it opens
            // doesn't block this thread.
            later(() -> {
                try {
                    action.run();
                } catch (SecurityException e) {
                    // the exit, stopped
                }
            });
            long end = System.currentTimeMillis() + 15000;
            while (status.get() == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            // -1 means nothing asked to exit within 15 s.
            return status.get() == null ? -1 : status.get();
        } finally {
            // Removed even when the wait fails, so later tests can exit normally.
            System.setSecurityManager(null);
        }
    }
}
