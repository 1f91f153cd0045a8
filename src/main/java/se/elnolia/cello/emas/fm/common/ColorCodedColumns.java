/*
 * Renders alarm severity cells with one opaque JLabel, reused for every cell it draws, whose
 * background colour is picked from the cell text.
 */
package se.elnolia.cello.emas.fm.common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ColorCodedColumns extends JLabel implements TableCellRenderer

{

    private static final long serialVersionUID = -4935553683793727761L;

    public ColorCodedColumns()
    {
        // A JLabel paints its background only when opaque, so without this the severity colour
        // would not show.
        setOpaque(true);

    }

    /*
     * This method assigns specific colors to specific severity and returns
     * corresponding color
     */
    private Color getAlarmSeverityClrCode(String clrCode)
    {
        // Matching is exact and case sensitive. Only CRITICAL, MAJOR, MINOR, WARNING and
        // INDETERMINATE get colours; for example "major" falls through to white.
        final Color clr;

        if (clrCode.equals("CRITICAL"))
        {
            clr = Color.red;
        }
        else if (clrCode.equals("MAJOR"))
        {
            clr = new Color(255, 153, 0);
        }
        else if (clrCode.equals("MINOR"))
        {
            clr = Color.yellow;
        }
        else if (clrCode.equals("WARNING"))
        {
            clr = new Color(51, 153, 204);
        }
        else if (clrCode.equals("INDETERMINATE"))
        {
            clr = new Color(153, 204, 204);
        }
        else
        {
            clr = Color.white;
        }
        return clr;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        setText(value.toString());
        // Selected cells take the table's selection colours, so the selection stays visible. The
        // severity colour is applied only to unselected cells.
        if (isSelected)
        {
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
        }
        else
        {
            setForeground(table.getForeground());
            final Color clrCode = getAlarmSeverityClrCode(value.toString());
            setBackground(clrCode);
        }
        return this;
    }

}
