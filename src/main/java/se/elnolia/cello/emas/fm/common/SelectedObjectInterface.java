/*
 * Parent controller role: supplies the selected row and closes the details window.
 */
package se.elnolia.cello.emas.fm.common;

public interface SelectedObjectInterface
{
  public RowDataInterface getSelectedObject();
  public void disposeDetailWindow();
}
