/*
 * A test language bundle that answers ACKNOWLEDGEMENT_USED with No and leaves every other key to
 * the default language bundle set as its parent.
 */
package se.elnolia.cello.emas.fm.am;

import java.util.Enumeration;
import java.util.ResourceBundle;

import se.elnolia.cello.emas.fm.common.ManagerConstants;

/**
 * The language bundle with acknowledgement not used.
 */
public class NoAckLanguage extends ResourceBundle {

    public NoAckLanguage() {
        setParent(ResourceBundle.getBundle(ManagerConstants.LANGUAGE_BUNDLE_DEFAULT));
    }

    protected Object handleGetObject(String key) {
        // Returning null sends lookups of all other keys on to the parent.
        return key.equals("ACKNOWLEDGEMENT_USED") ? "No" : null;
    }

    public Enumeration<String> getKeys() {
        return parent.getKeys();
    }
}
