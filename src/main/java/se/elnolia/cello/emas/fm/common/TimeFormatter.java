package se.elnolia.cello.emas.fm.common;

import org.omg.TimeBase.UtcT;

import se.elnolia.cello.support.mgr.TimeConverter;

/**
 * A formatter used for formatting the time information.
 */
public class TimeFormatter {

	/**
	 * sets a time format for event time and perceived severiy time
	 * 
	 * @param value
	 * @return time as time format
	 */
	public static String setTimeFormat (Object value) {
		
		int 	 inacclo 	= 0; // in accuracy low part
		short   inacchi 	= 0; // in accuracy hi part
		short   tdf			= 0; // time difference factor
		Object originalValue = value;
		try {
			
			if (value instanceof String) {

				String stringValue = value.toString();
				// The inaccuracy and time difference fields are always zero, so only the time
				// value affects the result.
				UtcT utcT_eventTime = new UtcT(new Long(stringValue), inacclo, inacchi, tdf);

				value = new TimeConverter().formatTime(utcT_eventTime);
			}
		} catch (NumberFormatException fe) {
			//return original value
			return (String) originalValue;
		}
		
		return (String) value;
	}
}
