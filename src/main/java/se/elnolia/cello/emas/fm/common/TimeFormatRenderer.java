package se.elnolia.cello.emas.fm.common;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer that formats a time column given as a long value string.
 * 
 */
public class TimeFormatRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -6270433555704703495L;

	/**
	 * Runs before the superclass stores the value, so the cell shows the formatted time instead of
	 * the raw number.
	 */
	public void setValue(Object value) {

		 value = TimeFormatter.setTimeFormat (value);
		
		super.setValue(value);
	}
}
