/*
 * Stand-in for the EMAS host framework's log (the maker's host framework can't be had).
 */
package se.elnolia.cello.support.gui.guilib.comp;

/**
 * Writes the host's log lines to standard error.
 */
public class Log {

    public static void trace(String msg) {
        log(9, msg);
    }

    public static void logNotify(String msg) {
        log(5, msg);
    }

    public static void logError(String msg) {
        logError(msg, null);
    }

    public static void logError(String msg, Throwable throwable) {
        log(1, "ERROR " + msg);
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }

    public static void log(int level, String msg) {
        System.err.println("[" + level + "] " + msg);
    }
}
