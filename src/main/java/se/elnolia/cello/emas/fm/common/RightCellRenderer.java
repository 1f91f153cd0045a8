/*
 * Renders table cells right-aligned and, when a string is wider than its column, keeps only its
 * right end behind a leading ellipsis. Other values pass to the default renderer unchanged apart
 * from alignment and focus.
 */
package se.elnolia.cello.emas.fm.common;

import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Class RightCellRenderer is a special cell renderer to show only the right
 * end of a column in a JTable.
 */
public class RightCellRenderer extends DefaultTableCellRenderer
{
  private static final long serialVersionUID = 750462155169292018L;
  
  /** {@inheritDoc} */
  @Override
  public Component getTableCellRendererComponent(JTable  table,
                                                 Object  value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int     row,
                                                 int     column)
  {
    //Do the suitable thing in case of a long text
    if(value instanceof String)
    {
      final StringBuffer s     = new StringBuffer((String)value);
      final FontMetrics m      = getFontMetrics(table.getFont());
      final int         sw     = m.stringWidth((String)value);
      // Four pixels of the column width are kept as margin in the fit tests below.
      final int         cw     = table.getColumnModel().getColumn(column).getWidth();   
      if( value != null && cw-4 < sw )
      {
        int i=1;
        // Drops one leading character per pass until the rest fits; i ends one past the first
        // fitting start. Example: for ABCDEFGH where DEFGH first fits, i stops at 4, so the cell
        // shows ...GH with a trailing space, giving up two more characters to make room for the
        // dots.
        while ( cw-4 < m.stringWidth(s.substring(i++)) )
        {
           ; /* do nothing */
        }         
        if (s.length()>=i+2)
        {
          value="..." + s.substring(i+2)+" ";
        }
        else
        {
          // When nothing remains after those two extra characters, the cell shows only the dots.
          value="... ";
        }
      }   
    }
    setHorizontalAlignment(RIGHT);
    // Passing false keeps the renderer from drawing the focused-cell look.
    hasFocus = false;
    super.getTableCellRendererComponent(table,
                                        value,
                                        isSelected,
                                        hasFocus,
                                        row,
                                        column);
    return this;
  }
}
