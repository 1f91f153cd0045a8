/*
 * Stand-in for the EMAS host framework's sorted table (the maker's host framework can't be had).
 */
package se.elnolia.cello.support.gui.guilib.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table whose rows stay sorted by one column, at first the first column ascending. A click on a
 * header sorts by that column, a second click on it reverses the order.
 */
public class SortedTable extends JTable {

    private static final long serialVersionUID = 1L;

    // Not initialised here: JTable's constructor already calls the methods that set them.
    private int[] viewToModel;

    private int sortColumn;

    private boolean descending;

    public void setTableHeader(final JTableHeader header) {
        super.setTableHeader(header);
        if (header != null) {
            header.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    int column = header.columnAtPoint(e.getPoint());
                    if (column >= 0) {
                        column = convertColumnIndexToModel(column);
                        descending = column == sortColumn && !descending;
                        sortColumn = column;
                        sort();
                    }
                }
            });
        }
    }

    public void tableChanged(TableModelEvent e) {
        if (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            super.tableChanged(e);
        } else {
            // The rows move when they are sorted again, so the whole table has changed.
            super.tableChanged(new TableModelEvent(getModel()));
        }
        sort();
    }

    /**
     * Sorts the rows again, those that the model added without an event too.
     */
    public void sort() {
        final TableModel model = getModel();
        Integer[] rows = new Integer[model.getRowCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = i;
        }
        if (rows.length > 1 && sortColumn < model.getColumnCount()) {
            Arrays.sort(rows, new Comparator<Integer>() {
                public int compare(Integer a, Integer b) {
                    int order = compareValues(model.getValueAt(a, sortColumn), model.getValueAt(b, sortColumn));
                    return descending ? -order : order;
                }
            });
        }
        viewToModel = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            viewToModel[i] = rows[i];
        }
        resizeAndRepaint();
    }

    private static int compareValues(Object a, Object b) {
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return String.valueOf(a == null ? "" : a).compareTo(String.valueOf(b == null ? "" : b));
    }

    /**
     * Rows that the model added without an event stay after the sorted ones, in model order, until
     * the next sort.
     */
    public int convertRowIndexToModel(int viewRow) {
        if (viewToModel == null || viewRow < 0 || viewRow >= viewToModel.length) {
            return viewRow;
        }
        return viewToModel[viewRow];
    }

    public int getOriginalRow(int viewRow) {
        return convertRowIndexToModel(viewRow);
    }

    public int getOriginalSelectedRow() {
        return getOriginalRow(getSelectedRow());
    }

    public int[] getOriginalSelectedRows() {
        int[] rows = getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            rows[i] = getOriginalRow(rows[i]);
        }
        return rows;
    }
}
