/*
 * Parses one semicolon-delimited event log line into named attributes plus parallel lists of
 * additional-information type/value pairs, then serves them as table row data, an HTML detail page
 * and a rewritten semicolon line. The constructor tokenizes with separators kept, and
 * fillAttributes walks the tokens by position, stepping two past a value and its separator or one
 * past an empty field. Any exception while filling clears recordParsed instead of propagating,
 * leaving the attributes stored before the failure and omitting the rest, so callers should check
 * isRecordParsed first. Equality and hashing both use the notification id.
 */
package se.elnolia.cello.emas.fm.elv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.omg.TimeBase.UtcT;

import se.elnolia.cello.emas.fm.common.EventEventType;
import se.elnolia.cello.emas.fm.common.ExtendedEventType;
import se.elnolia.cello.emas.fm.common.RowDataInterface;
import se.elnolia.cello.emas.fm.common.TimeFormatter;
import se.elnolia.cello.support.gui.guilib.comp.Log;

/**
 * The event log record class.
 * 
 */
public class EventLogRecord implements RowDataInterface {

	/**
	 * Keys are column names such as "EVENT_TIME"; values are Strings except EXTENDED_EVENT_TYPE,
	 * which holds the ExtendedEventType object itself.
	 */
	private Map myAttributeValue;

	/**
	 * Count read from the token stream; both output loops index the two lists below from 0 to this
	 * count minus one, in parallel.
	 */
	private int numberOfTypeValuePairs;

	private List additionalInformationType;

	private List additionalInformationValue;

	private boolean recordParsed; /* False when there was an error creating this
									   object*/

	/**
	 * The constructor receives a tokenString which it parses and builds the "big" attributes.
	 */
	public EventLogRecord(String tokenString) {
		additionalInformationType = new ArrayList();
		additionalInformationValue = new ArrayList();
		myAttributeValue = new HashMap();
		recordParsed = true;
		// The collections must exist and recordParsed must be true before filling, because
		// fillAttributes writes into them and only a caught exception clears the flag.
		fillAttributes(parseTokens(tokenString));
	}

	/**
	 * Returns a value.
	 * 
	 * @param colName
	 * @return The value
	 */
	public Object getValueAt(String colName) {
		// Returns null for a column that was never filled, for example EVENT_TIME when parsing
		// stopped early.
		return myAttributeValue.get(colName);
	}

	/**
	 * Returns HTML code on a string describing this event log record.
	 * 
	 * @param bundle the resource bundle
	 * @return The HTML code as a string
	 */
	public String getAdditionalInfo(ResourceBundle bundle) {
		StringBuffer strBuf = new StringBuffer();

		String fontName = "Arial";

		strBuf.append("<html>");

		strBuf.append("<FONT FACE=");
		strBuf.append('\"');
		strBuf.append(fontName);
		strBuf.append('\"');
		strBuf.append(">");

		strBuf.append("<font size = -1>");

		strBuf.append("<b>");
		strBuf.append(bundle.getString("EVENT_TIME_DETAILS"));
		strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		// EVENT_TIME holds the raw numeric time text stored by fillAttributes; TimeFormatter turns
		// it into display form.
		strBuf.append(TimeFormatter.setTimeFormat(getStringValue("EVENT_TIME")));
		strBuf.append("<BR>");

		strBuf.append("<b>");
		strBuf.append(bundle.getString("EVENT_TYPE_DETAILS"));
		strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		strBuf.append(getStringValue("EVENT_EVENT_TYPE"));
		strBuf.append("<BR>");

		strBuf.append("<b>");
		strBuf.append(bundle.getString("EXTENDED_EVENT_TYPE_DETAILS"));
		strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		strBuf.append(getStringValue("EXTENDED_EVENT_TYPE"));
		strBuf.append("<BR>");

		strBuf.append("<b>");
		strBuf.append(bundle.getString("SPECIFIC_EVENT_DETAILS"));
		strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		strBuf.append(getStringValue("SPECIFIC_EVENT"));
		strBuf.append("<BR>");

		strBuf.append("<b>");
		strBuf.append(bundle.getString("ADDITIONAL_TEXT_DETAILS"));
		strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		strBuf.append(getStringValue("ADDITIONAL_TEXT"));
		strBuf.append("<BR>");

		strBuf.append("<b>");
		strBuf.append(bundle.getString("MANAGED_OBJECT_CLASS_DETAILS"));
		strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		strBuf.append(getStringValue("MANAGED_OBJECT_CLASS"));
		strBuf.append("<BR>");

		strBuf.append("<b>");
		strBuf.append(bundle.getString("MANAGED_OBJECT_INSTANCE_DETAILS"));
		strBuf.append("</b>&nbsp;&nbsp;&nbsp;");
		strBuf.append(getStringValue("MANAGED_OBJECT_INSTANCE"));
		strBuf.append("<BR>");

		strBuf.append("<b>");
		strBuf.append(bundle.getString("NOTIFICATION_ID_DETAILS"));
		strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		strBuf.append(getStringValue("NOTIFICATION_ID"));
		strBuf.append("<BR>");

		strBuf.append("<b>");
		strBuf.append(bundle.getString("SYSTEM_DN_DETAILS"));
		strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		strBuf.append(getStringValue("SYSTEM_DN"));
		strBuf.append("<BR>");

		strBuf.append("<b>");
		strBuf.append(bundle.getString("ADDITIONAL_INFORMATION_DETAILS"));
		strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		strBuf.append("<ul>");
		// Pairs are rendered as list items in the order they appeared in the input line.
		for (int i = 0; i < numberOfTypeValuePairs; i++) {
			strBuf.append("<li>");
			strBuf.append(additionalInformationType.get(i));
			strBuf.append(": ");
			strBuf.append(additionalInformationValue.get(i));
			strBuf.append("</li>");
		}
		strBuf.append("</ul>");
		strBuf.append("<BR>");

		strBuf.append("</font>");

		strBuf.append("</html>");

		return strBuf.toString();
	}

	/**
	 * Fields are written in a different order than they are parsed, each followed by ';', with all
	 * pairs packed into the last field separated by " | " and the line ended by a newline; domain
	 * name and time zone are not written.
	 */
	public String getLineForWriting() {
		StringBuffer strBuf = new StringBuffer();

		// EVENT_TIME
		strBuf.append(TimeFormatter.setTimeFormat(getStringValue("EVENT_TIME")));
		strBuf.append(";");
		// EVENT_EVENT_TYPE
		strBuf.append(getStringValue("EVENT_EVENT_TYPE"));
		strBuf.append(";");
		// EXTENDED_EVENT_TYPE
		strBuf.append(getStringValue("EXTENDED_EVENT_TYPE"));
		strBuf.append(";");
		// SPECIFIC_EVENT
		strBuf.append(getStringValue("SPECIFIC_EVENT"));
		strBuf.append(";");
		// ADDITIONAL_TEXT
		String tmpAddText = getStringValue("ADDITIONAL_TEXT");
		// Newlines, tabs and carriage returns become spaces so that one record stays on one output
		// line.
		tmpAddText = tmpAddText.replace('\n', ' ');
		tmpAddText = tmpAddText.replace('\t', ' ');
		tmpAddText = tmpAddText.replace('\r', ' ');
		strBuf.append(tmpAddText);
		strBuf.append(";");
		// MANAGED_OBJECT_CLASS
		strBuf.append(getStringValue("MANAGED_OBJECT_CLASS"));
		strBuf.append(";");
		// MANAGED_OBJECT_INSTANCE
		strBuf.append(getStringValue("MANAGED_OBJECT_INSTANCE"));
		strBuf.append(";");
		// NOTIFICATION_ID
		strBuf.append(getStringValue("NOTIFICATION_ID"));
		strBuf.append(";");
		// SYSTEM_DN
		strBuf.append(getStringValue("SYSTEM_DN"));
		strBuf.append(";");
		// ADDITIONAL_INFORMATION_DETAILS
		for (int i = 0; i < numberOfTypeValuePairs; i++) {
			strBuf.append(additionalInformationType.get(i));
			strBuf.append(": ");
			// The cast holds because fillAttributes adds only Strings to the value list.
			String tmp1 = (String) additionalInformationValue.get(i);
			tmp1 = tmp1.replace('\n', ' ');
			tmp1 = tmp1.replace('\t', ' ');
			tmp1 = tmp1.replace('\r', ' ');
			strBuf.append(tmp1);
			strBuf.append(" | ");
		}
		strBuf.append(";");


		strBuf.append("\n");
		return strBuf.toString();
	}

	public String toString() {
		return myAttributeValue.toString();
	}

	/**
	 * Two records with the same notification id compare equal even if every other field differs.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof EventLogRecord) {
			EventLogRecord elr = (EventLogRecord) obj;

			String uniqIdObj = elr.getNotificationId();
			String uniqIdThis = this.getNotificationId();

			return uniqIdObj.equals(uniqIdThis);
		}
		return false;
	}

	/**
	 * Uses the same notification id as equals, so equal records share a hash code.
	 */
	public int hashCode() {
		return getStringValue("NOTIFICATION_ID").hashCode();
	}

	private List parseTokens(String s) {
		List tokens = new ArrayList();
		// With returnDelims true each ';' comes back as its own token, so "a;;b" yields [a, ;, ;,
		// b]: an empty field appears as a bare ";" with no empty token before it.
		StringTokenizer st = new StringTokenizer(s, ";", true);
		while (st.hasMoreTokens()) {
			String tmp = st.nextToken();
			tokens.add(tmp);
		}
		return tokens;
	}

	/**
	 * Expected token order: domain, event type, extended type, managed object class, instance,
	 * notification id, event time, optional system DN, specific event, optional additional text,
	 * time zone, pair count, then type/value pairs.
	 */
	private void fillAttributes(List tokens) {
		try {

			int index = 0;
			String domainName = (String) tokens.get(index);
			myAttributeValue.put("DOMAIN_NAME", domainName);
			// Advancing by two skips the value and the ';' token that follows it.
			index = index + 2;

			String type = (String) tokens.get(index);
			// The event type is stored as its toString text, unlike the extended type, which is
			// stored as an object.
			EventEventType tmpEventType = EventEventType.getEventType(type);
			String eventType = tmpEventType.toString();
			myAttributeValue.put("EVENT_EVENT_TYPE", eventType);
			index = index + 2;

			ExtendedEventType extendedEventType = ExtendedEventType
					.getExtendedEventType((String) tokens.get(index));
			myAttributeValue.put("EXTENDED_EVENT_TYPE", extendedEventType);
			index = index + 2;

			String managedObjectClass = (String) tokens.get(index);
			myAttributeValue.put("MANAGED_OBJECT_CLASS", managedObjectClass);
			index = index + 2;

			String managedObjectInstance = (String) tokens.get(index);
			myAttributeValue.put("MANAGED_OBJECT_INSTANCE",
					managedObjectInstance);
			index = index + 2;

			String notificationId = (String) tokens.get(index);
			myAttributeValue.put("NOTIFICATION_ID", notificationId);
			index = index + 2;

			String eventTime = (String) tokens.get(index);
			index = index + 2;

			String systemDN = "";
			// Example: for "...;123;;SPEC;..." the token after the event time is ";", so the DN
			// becomes empty and index moves one step onto "SPEC".
			if (!((String) tokens.get(index)).equals(";")) {
				systemDN = (String) tokens.get(index);
				index = index + 2;
			} else {
				systemDN = "";
				index = index + 1;
			}
			myAttributeValue.put("SYSTEM_DN", systemDN);

			String specificEvent = (String) tokens.get(index);
			index = index + 2;
			myAttributeValue.put("SPECIFIC_EVENT", specificEvent);

			String additionalText = "";
			if (!((String) tokens.get(index)).equals(";")) {
				additionalText = (String) tokens.get(index);
				index = index + 2;
			} else {
				additionalText = "";
				index = index + 1;
			}
			myAttributeValue.put("ADDITIONAL_TEXT", additionalText);

			// The time zone is read only to advance past it; it is not stored.
			String timeZone =  (String) tokens.get(index);
			index = index + 2;
			
			//	Fill lists with Additional Information type and value
			// if there are some
			if (index > tokens.size()-1) {
				numberOfTypeValuePairs = 0;
			} else {
				try {
					// A non-numeric count is traced and treated as zero pairs rather than failing
					// the record.
					numberOfTypeValuePairs = (new Integer(((String) tokens.get(index)).trim())).intValue();
				} catch (Exception x1) {
				Log.trace("Alarmlog error: numberOfTypeValuePairs, index="+index);	
					numberOfTypeValuePairs = 0; 
				}
				index = index + 2;
				// Each type and value may be empty and is handled like the optional fields; if the
				// tokens run out, get throws and the outer catch marks the record unparsed with
				// partly filled lists.
				for (int x = 0; x < numberOfTypeValuePairs; x++) {
					if (!((String) tokens.get(index)).equals(";")) {
						additionalInformationType
								.add((String) tokens.get(index));
						index = index + 2;
					} else {
						additionalInformationType.add("");
						index = index + 1;
					}
					if (!((String) tokens.get(index)).equals(";")) {
						additionalInformationValue.add((String) tokens
								.get(index));
						index = index + 2;
					} else {
						additionalInformationValue.add("");
						index = index + 1;
					}
				}
			}
			int inacclo = 0;
			short inacchi = 0;
			short tdf = 0;
			// new Long(eventTime) throws NumberFormatException for non-numeric text, which is
			// caught below; a leading-zero input like "00123" is stored as "123".
			UtcT utcT_eventTime = new UtcT(new Long(eventTime), inacclo, inacchi,
					tdf);

			String time = Long.toString(utcT_eventTime.time);

			// EVENT_TIME is stored last, so any earlier failure leaves it absent from the map.
			myAttributeValue.put("EVENT_TIME", time);
		} catch (Exception e) {
			// Nothing is rethrown; the map keeps whatever entries were stored before the failure.
			recordParsed = false;
		}
	}



	public String getEventTime() {
		return (String) myAttributeValue.get("EVENT_TIME");
	}

	public String getEventType() {
		return (String) myAttributeValue
				.get("EVENT_EVENT_TYPE");
	}

	public ExtendedEventType getExtendedEventType() {
		return (ExtendedEventType) myAttributeValue
				.get("EXTENDED_EVENT_TYPE");
	}

	public String getSpecificEvent() {
		return (String) myAttributeValue.get("SPECIFIC_EVENT");
	}

	public String getNotificationId() {
		return (String) myAttributeValue.get("NOTIFICATION_ID");
	}

	public boolean isRecordParsed() {
		return recordParsed;
	}

	private String getStringValue(String tag) {
		// The tag must be present: a missing key makes get return null, and toString then throws
		// NullPointerException.
		return myAttributeValue.get(tag).toString();
	}
}
