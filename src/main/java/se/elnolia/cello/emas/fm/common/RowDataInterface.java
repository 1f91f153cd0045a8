/*
 * Row data: values looked up by attribute name, and localized details text.
 */
package se.elnolia.cello.emas.fm.common;

import java.util.ResourceBundle;

public interface RowDataInterface
{
  public Object getValueAt(String attributeName);
  public String getAdditionalInfo(ResourceBundle myLanguageBundle);
}
