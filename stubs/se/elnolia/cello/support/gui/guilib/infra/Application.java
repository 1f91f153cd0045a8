/*
 * Stand-in for the EMAS host framework's application interface (the maker's host framework can't
 * be had).
 */
package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.Cursor;
import java.util.ResourceBundle;

/**
 * What views and controllers reach through getApplication().
 */
public interface Application {

    int DEFAULT_CURSOR = Cursor.DEFAULT_CURSOR;

    String getUserId();

    void setTitle(String key, Object[] args);

    void setStatus(String key, Object[] args);

    void setCursor(int cursorType);

    ResourceBundle getLanguageBundle();

    void bringToFront();
}
