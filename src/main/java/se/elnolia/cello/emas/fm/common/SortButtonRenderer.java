/*
 * Draws table header cells as buttons that show which column is sorted and in which direction. The
 * sort state lives in the states table, which holds at most one column: setSelectedColumn toggles
 * that column between up and down, and pressedColumnMoved carries the state to a new column. For
 * each cell, getTableCellRendererComponent returns this button when the column has no state,
 * dButton for DOWN_SORT and uButton for any other stored value. Column tooltips come from an array
 * indexed by the column rendered last.
 */
package se.elnolia.cello.emas.fm.common;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Used as a TableCellRenderer to draw sortable buttons in the table header.
 * 
 * 
 */
class SortButtonRenderer extends JButton implements TableCellRenderer {
	private static final long serialVersionUID = 4612535079625922871L;

	public static final int NONE_SORT = 0;
	public static final int DOWN_SORT = 1;
	public static final int UP_SORT = 2;

	/**
	 * -1 means no column is drawn pressed, since no real column index matches it.
	 */
	int pushColumn;
	/**
	 * Maps a column Integer to DOWN_SORT or UP_SORT; every writer clears it before putting, so it
	 * holds at most one entry.
	 */
	Hashtable states;

	JButton dButton, uButton;

	/**
	 * Updated on every render, so the tooltip follows the column drawn last, not the column under
	 * the mouse.
	 */
	private int lastRenderedColumn = 0;

	private String[] toolTips = null;

	public SortButtonRenderer() {
		pushColumn = -1;
		states = new Hashtable();

		setMargin(new Insets(0, 0, 0, 0));
		setHorizontalTextPosition(SwingConstants.LEFT);

		// arrow direction 1 = down, 0 = up
		dButton = new JButton();
		dButton.setMargin(new Insets(0, 0, 0, 0));
		dButton.setHorizontalTextPosition(SwingConstants.LEFT);
		dButton.setIcon(new BevelArrowIcon(1, false, true));
		dButton.setPressedIcon(new BevelArrowIcon(1, false,
				true));

		uButton = new JButton();
		uButton.setMargin(new Insets(0, 0, 0, 0));
		uButton.setHorizontalTextPosition(SwingConstants.LEFT);
		uButton.setIcon(new BevelArrowIcon(0, false, true));
		uButton.setPressedIcon(new BevelArrowIcon(0, false,
				true));
	}

	public void setColumnToolTips(String[] toolTips) {
		this.toolTips = toolTips;
	}

	public String getToolTipText(MouseEvent event) {
		// The event is not used when the array covers the column, so a null event is accepted on
		// that path.
		if (toolTips != null && lastRenderedColumn < toolTips.length) {
			return toolTips[lastRenderedColumn];
		} else {
			return super.getToolTipText(event);
		}
	}

	public Component getTableCellRendererComponent(JTable t, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		JButton theButton = this;

		lastRenderedColumn = column;

		// A column with no entry gets this plain button, which has no arrow icon.
		Object obj = states.get(new Integer(column));
		if (obj != null) {
			if (((Integer) obj).intValue() == DOWN_SORT) {
				theButton = dButton;
			} else {
				theButton = uButton;
			}
		}

		// The arrow buttons show the same column tooltip as this button.
		if (theButton != this) {
			theButton.setToolTipText(getToolTipText(null));
		}
		theButton.setText((value == null) ? "" : value.toString());
		// Both pressed and armed must be set for the button to paint as held down.
		boolean isPressed = (column == pushColumn);
		theButton.getModel().setPressed(isPressed);
		theButton.getModel().setArmed(isPressed);
		return theButton;
	}

	public void setPressedColumn(int col) {
		pushColumn = col;
	}

	public boolean isSelectedColumn(int column) {
		if (column < 0) {
			return false;
		} else {
			return (states.get(new Integer(column)) != null);
		}
	}

	public void setSelectedColumn(int col) {
		// Negative indices are ignored and leave the current state unchanged.
		if (col < 0) {
			return;
		}

		Integer v = null;
		Object obj = states.get(new Integer(col));
		// Toggles the state: a new column starts at UP_SORT, and a second selection of column 2
		// turns UP_SORT into DOWN_SORT.
		if (obj == null) {
			v = new Integer(UP_SORT);
		} else {
			if (((Integer) obj).intValue() == DOWN_SORT) {
				v = new Integer(UP_SORT);
			} else {
				v = new Integer(DOWN_SORT);
			}
		}
		// Clearing drops any other column's arrow, so only the newly selected column shows one.
		states.clear();
		states.put(new Integer(col), v);
	}

	public void pressedColumnMoved(int col) {
		// Reads the state before clearing, so the old pressed column's direction moves to col.
		int k = getState(pushColumn);// old pressed column state
		states.clear();// only keep one state of one column
		states.put(new Integer(col), new Integer(k));
		setPressedColumn(col);
	}

	public int getState(int col) {
		int returnValue;
		Object obj = states.get(new Integer(col));
		if (obj == null) {
			returnValue = NONE_SORT;
		} else {
			// Any stored value other than DOWN_SORT reads as UP_SORT.
			if (((Integer) obj).intValue() == DOWN_SORT) {
				returnValue = DOWN_SORT;
			} else {
				returnValue = UP_SORT;
			}
		}
		return returnValue;
	}
};
