/*
 * Table model that keeps whole row objects in a list and reads each cell by column name. The row,
 * cast to RowDataInterface, is asked for the value under getColumnName(j). Column names come as a
 * list from setColumnIdentifiers. Rows are added or removed with matching table events, or added
 * silently through addRowNoUpdate, and cells cannot be edited.
 */
package se.elnolia.cello.emas.fm.common;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class AlarmSortedTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 2881686944944184423L;
    private List myColumnNames;
    private List myRowData;

    public AlarmSortedTableModel()
    {
        super();
        myColumnNames = new ArrayList();
        myRowData = new ArrayList();
    }

    public void setColumnIdentifiers(List identifiers)
    {
        // Stores the caller's list itself and fires no event.
        myColumnNames = identifiers;
    }

    public void addRow(Object row)
    {
        myRowData.add(row);
        fireTableRowsInserted(myRowData.size() - 1, myRowData.size() - 1);
    }

    /**
     * Fires no event. A caller that adds rows this way must fire a table event itself before views
     * show them.
     */
    public void addRowNoUpdate(Object row)
    {
        myRowData.add(row);
    }
    
    public Object getRow(int i) 
    {
        return myRowData.get(i);
    }
    
    public void removeRow(int index)
    {
        myRowData.remove(index);
        fireTableRowsDeleted(index,index);
    }
    
    public boolean contains(Object obj)
    {
        return myRowData.contains(obj);
    }
    
    public boolean removeRow(Object row)
    {
        // indexOf finds the first row equal to the argument. If none matches, nothing is removed,
        // no event fires and the result is false.
        int index = myRowData.indexOf(row);
        if (index != -1)
        {
            myRowData.remove(index);
            fireTableRowsDeleted(index,index);
            return true;
        }
        return false;
    }

    public void removeAllRows()
    {
        if (this.getRowCount() > 0)
        {
            // The last index is taken before clear(). For example, with 5 rows the deletion event
            // covers 0 to 4.
            final int nrOfRows = this.getRowCount() - 1;
            myRowData.clear();
            fireTableRowsDeleted(0, nrOfRows);
        }
    }

    public Object getValueAt(int i, int j)
    {
        final RowDataInterface row = (RowDataInterface)myRowData.get(i);
        return row.getValueAt(getColumnName(j));
    }

    public void setValueAt(Object obj, int i, int j)
    {}

    public boolean isCellEditable(int i, int j)
    {
        return false;
    }

    public String getColumnName(int column)
    {
        return (String)myColumnNames.get(column);
    }
    
    public int getRowCount() 
    {
        return myRowData.size();
    }

    public int getColumnCount()
    {
        return myColumnNames.size();
    }
    
    public void dispose()
    {
        // The column list is dropped before the rows are cleared, so after dispose the model has
        // no column names.
        myColumnNames = null;
        removeAllRows();
    }
}
