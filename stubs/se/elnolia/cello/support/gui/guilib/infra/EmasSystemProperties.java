/*
 * Stand-in for the EMAS host framework's system properties (the maker's host framework can't be
 * had): they are the JVM's system properties, set with -D.
 */
package se.elnolia.cello.support.gui.guilib.infra;

import java.util.Properties;

public class EmasSystemProperties {

    public static String getProperty(String key) {
        return System.getProperty(key);
    }

    public static String getProperty(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }

    public static Properties getProperties() {
        return System.getProperties();
    }
}
