/*
 * A sortable alarm table that shows each cell's text as a tooltip and draws its column headers
 * with one shared SortButtonRenderer. Whenever a header is installed, directly or through
 * setModel, the listener on the previous header is detached first. The renderer is then put on
 * every column and a new ListMouseListener is attached. Header presses, releases and clicks update
 * the renderer's pressed and selected column, and columnMoved keeps those indexes in step when
 * columns are dragged.
 */
package se.elnolia.cello.emas.fm.common;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import se.elnolia.cello.support.gui.guilib.table.SortedTable;

public class AlarmSortedTable extends SortedTable
{
    private static final long serialVersionUID = -6870960658196032085L;
    // Not initialised here: JTable's constructor already calls setTableHeader, which sets them.
    private ListMouseListener list_MouseListener;
    private JTableHeader tableHeader;
    private SortButtonRenderer renderer;

    public AlarmSortedTable()
    {
        super();
        setColumnSelectionAllowed(false);
        addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseMoved(MouseEvent e)
            {

                Point point = e.getPoint();
                // rowAtPoint and columnAtPoint return -1 outside any cell, which shows no tooltip,
                // as does a cell with no value.
                int rowNo = rowAtPoint(point);
                int colNo = columnAtPoint(point);
                String value;
                if (rowNo == -1 || colNo == -1 || getValueAt(rowNo, colNo) == null) {
                    setToolTipText(null);
                    return;
                }
    
                // EVENT_TIME cells show the value passed through TimeFormatter. Every other cell
                // shows its plain toString text.
                if(getColumnName(colNo).equals("EVENT_TIME")){                                                                               
                    value = TimeFormatter.setTimeFormat(getValueAt(rowNo, colNo).toString());
                    setToolTipText(value);
                    }
                
               else{
                        setToolTipText(getValueAt(rowNo, colNo).toString());
                      }
                
            }
        });
    }

    public void setModel(TableModel tablemodel)
    {
        super.setModel(tablemodel);
        // A new model can bring different columns, so a fresh default header is installed. Going
        // through setTableHeader reattaches the renderer and mouse listener to the new columns.
        setTableHeader(createDefaultTableHeader());
    }

    public void setTableHeader(JTableHeader tableheader)
    {
        // The old header is detached first; otherwise it would keep a listener that updates the
        // table's current renderer.
        removeMouseListenerToHeaderInTable();
        this.tableHeader = tableheader;
        super.setTableHeader(tableheader);
        // A null header removes the header, so there is nothing to listen to.
        if (tableheader != null)
        {
            addMouseListenerToHeaderInTable();
        }
    }

    private void addMouseListenerToHeaderInTable()
    {
        TableColumnModel tcm = tableHeader.getColumnModel();
        // Each install creates a new renderer, so earlier pressed and selected state is not
        // carried over.
        this.renderer = new SortButtonRenderer();
        for (int i = 0; i < tcm.getColumnCount(); i++)
        {
            tcm.getColumn(i).setHeaderRenderer(renderer);
        }

        // Column 0 starts selected whenever the header has at least one column.
        if (tcm.getColumnCount() > 0)
        {
            this.renderer.setSelectedColumn(0); // allows to set the focus on
                                                // first column
        }
        this.list_MouseListener = new ListMouseListener(tableHeader);
        this.tableHeader.addMouseListener(list_MouseListener);
    }

    private void removeMouseListenerToHeaderInTable()
    {

        if (list_MouseListener != null && this.tableHeader != null)
        {
            this.tableHeader.removeMouseListener(list_MouseListener);
        }
    }

    /**
     * Keeps the renderer in step when a dragged column swaps places with another. If the selected
     * column moved away from fromIndex, pressedColumnMoved gets toIndex; if the column it swapped
     * with was the selected one, it gets fromIndex. For example, with column 2 selected, a drag
     * from 2 to 3 calls pressedColumnMoved(3). The pressed column then follows the dragged column.
     */
    public void columnMoved(TableColumnModelEvent tablecolumnmodelevent)
    {
        super.columnMoved(tablecolumnmodelevent);

        if (renderer != null)
        {
            if (renderer.isSelectedColumn(tablecolumnmodelevent.getFromIndex()))
            {
                renderer.pressedColumnMoved(tablecolumnmodelevent.getToIndex());
                renderer.repaint();
            }
            else if (renderer.isSelectedColumn(tablecolumnmodelevent.getToIndex()))
            {
                renderer.pressedColumnMoved(tablecolumnmodelevent.getFromIndex());
                renderer.repaint();
            }
            renderer.setPressedColumn(tablecolumnmodelevent.getToIndex());
        }
    }

    /**
     * Mouse handler for one header. It reads the table's current renderer field rather than
     * keeping its own reference.
     */
    private class ListMouseListener extends MouseAdapter
    {
        JTableHeader header = null;

        public ListMouseListener(JTableHeader header)
        {
            super();
            this.header = header;
        }

        public void mousePressed(MouseEvent e)
        {
            if (renderer != null && header != null)
            {
                // columnAtPoint returns -1 for a press outside every column, and that value is
                // passed to the renderer unchanged.
                int col = header.columnAtPoint(e.getPoint());
                renderer.setPressedColumn(col);

                // Pressing the column that is already selected also calls pressedColumnMoved with
                // that column's own index.
                if (renderer.isSelectedColumn(col))
                {
                    renderer.pressedColumnMoved(col);
                }
                header.repaint();
            }
        }

        public void mouseReleased(MouseEvent e)
        {
            if (renderer != null && header != null)
            {
                renderer.setPressedColumn(-1); // clears the pressed column
                header.repaint();
            }
        }

        public void mouseClicked(MouseEvent e)
        {
            if (header != null)
            {
                // The renderer is set whenever this listener exists, so it is not checked here.
                renderer.setSelectedColumn(header.columnAtPoint(e.getPoint()));
                header.repaint();
            }
        }
    }
}
