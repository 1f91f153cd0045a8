/*
 * Parses one semicolon-separated alarm log line into a map of attribute values, plus parallel
 * lists of correlated notifications and additional type/value pairs, and renders that data as
 * table cells, an HTML detail view or a rewritten semicolon line. The constructor runs parseTokens
 * and then fillAttributes once, and all later calls read only the state that parse filled.
 * fillAttributes walks the token list with a single cursor, so the fields must appear in a fixed
 * order. Any failure stops parsing, keeps the attributes read so far and clears isRecordParsed.
 * The ack flag changes only the output, not the parsing.
 */
package se.elnolia.cello.emas.fm.alv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.omg.TimeBase.UtcT;

import se.elnolia.cello.emas.fm.common.EventType;
import se.elnolia.cello.emas.fm.common.ExtendedEventType;
import se.elnolia.cello.emas.fm.common.ProbablyCause;
import se.elnolia.cello.emas.fm.common.RowDataInterface;
import se.elnolia.cello.emas.fm.common.Severity;
import se.elnolia.cello.emas.fm.common.TimeFormatter;
import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.cello.support.mgr.TimeConverter;

/**
 * Rows are read by column name through getValueAt, and two records are equal when their
 * notification id concatenated with their event time gives the same string.
 */
public class AlarmLogRecord implements RowDataInterface {
    /**
     * Count read from the line, or 0 when the count token is not an integer; after a full parse
     * corrNotificationMoi and corrNotificationId hold that many entries, where the same index
     * belongs to the same notification.
     */
    private int numberOfNotifications;
    private List corrNotificationMoi = new ArrayList();
    private List corrNotificationId = new ArrayList();
    /**
     * Count of additional type/value pairs; additionalType and additionalValue are filled in step,
     * one entry each per pair, with "" for an empty slot.
     */
    private int numberOfTypeValuePairs;
    private List additionalType = new ArrayList();
    private List additionalValue = new ArrayList();
    /**
     * Starts true and is cleared only when fillAttributes catches an exception.
     */
    private boolean recordParsed = true;

    // The map contains the following keys
    // DOMAIN_NAME
    // EVENT_TYPE
    // EXTENDED_EVENT_TYPE
    // MANAGED_OBJECT_CLASS
    // MANAGED_OBJECT_INSTANCE
    // NOTIFICATION_ID
    // EVENT_TIME
    // SYSTEM_DN
    // PROBABLE_CAUSE
    // SEVERITY
    // SPECIFIC_PROBLEM
    // ADDITIONAL_TEXT
    // ALARM_ID
    // ACK
    // ACK_TIME
    // ACK_STATE
    // TIME_ZONE
    // USERLABEL
    private Map myAttributeValue = new HashMap();

    /**
     * Parsing reads the ack fields either way; this flag only adds the ACK and ACK_TIME rows to
     * the detail view and the written line.
     */
    private boolean ackIsAvailable = false;

    /**
     * 
     * @param tokenString: line of semicolon separated strings, from alarm log file
     * @param hasAck: true if the acknowledgement fields are to be shown
     */
    public AlarmLogRecord(String tokenString, boolean hasAck) {
        ackIsAvailable = hasAck;
        // Get a List of token substrings and fill attributes
        fillAttributes(parseTokens(tokenString));
    }

    public Object getValueAt(String colName) {
        // Values have mixed types: EVENT_TYPE, EXTENDED_EVENT_TYPE, PROBABLE_CAUSE and SEVERITY
        // hold objects and the rest hold strings; a key that was never set, for example after a
        // parse failure, yields "" instead of null.
        Object obj = myAttributeValue.get(colName);
        if (obj == null) {
            return "";
        } else {
            return obj;
        }
    }

    /**
     * Builds an HTML fragment for a detail view in which each row is a bold label from the bundle
     * followed by the value; bundle.getString throws MissingResourceException if any listed key is
     * absent.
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
        strBuf.append(bundle.getString("ALARM_ID_DETAILS"));
        strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;");
        strBuf.append(getStringValue("ALARM_ID"));
        strBuf.append("<BR>");

        strBuf.append("<b>");
        strBuf.append(bundle.getString("PERCEIVED_SEVERITY_DETAILS"));
        strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        strBuf.append(getStringValue("SEVERITY"));
        strBuf.append("<BR>");

        strBuf.append("<b>");
        strBuf.append(bundle.getString("EVENT_TIME_DETAILS"));
        strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        // EVENT_TIME holds the raw numeric time string, so it goes through TimeFormatter for
        // display.
        strBuf.append(TimeFormatter
                .setTimeFormat((getStringValue("EVENT_TIME"))));
        strBuf.append("<BR>");

        strBuf.append("<b>");
        strBuf.append(bundle.getString("EVENT_TYPE_DETAILS"));
        strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        strBuf.append(getStringValue("EVENT_TYPE"));
        strBuf.append("<BR>");

        strBuf.append("<b>");
        strBuf.append(bundle.getString("EXTENDED_EVENT_TYPE_DETAILS"));
        strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        strBuf.append(getStringValue("EXTENDED_EVENT_TYPE"));
        strBuf.append("<BR>");

        strBuf.append("<b>");
        strBuf.append(bundle.getString("ADDITIONAL_TEXT_DETAILS"));
        strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        strBuf.append(getStringValue("ADDITIONAL_TEXT"));
        strBuf.append("<BR>");

        strBuf.append("<b>");
        strBuf.append(bundle.getString("PROBABLE_CAUSE_DETAILS"));
        strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        strBuf.append(getStringValue("PROBABLE_CAUSE"));
        strBuf.append("<BR>");

        strBuf.append("<b>");
        strBuf.append(bundle.getString("SPECIFIC_PROBLEM_DETAILS"));
        strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        strBuf.append(getStringValue("SPECIFIC_PROBLEM"));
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

        // Ack rows appear only when the record was built with hasAck true.
        if (ackIsAvailable) {
            strBuf.append("<b>");
            strBuf.append(bundle.getString("ACK_USER_DETAILS"));
            strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;");
            strBuf.append(getStringValue("ACK"));
            strBuf.append("<BR>");

            strBuf.append("<b>");
            strBuf.append(bundle.getString("ACK_TIME_DETAILS"));
            strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;");
            strBuf.append(getStringValue("ACK_TIME"));
            strBuf.append("<BR>");
        }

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

        // The correlated notification and additional information sections are left out entirely
        // when their counts are zero.
        if (numberOfNotifications > 0) {
            strBuf.append("<b>");
            strBuf.append(bundle.getString("CORRELATED_NOTIFICATIONS_DETAILS"));
            strBuf.append("</b>");
            strBuf.append("<ul>");

            for (int i = 0; i < numberOfNotifications; i++) {
                strBuf.append("<li>");
                strBuf.append(bundle.getString("CORR_NOTIFY_MOI_DETAILS"));
                strBuf.append(corrNotificationMoi.get(i));
                strBuf.append("   ");
                strBuf.append(bundle.getString("CORR_NOTIFY_NOT_ID_DETAILS"));
                strBuf.append(corrNotificationId.get(i));
                strBuf.append("</li>");
            }
            strBuf.append("</ul>");
        }

        if (numberOfTypeValuePairs > 0) {
            strBuf.append("<b>");
            strBuf.append(bundle.getString("ADDITIONAL_INFORMATION_DETAILS"));
            strBuf.append("</b>");
            strBuf.append("<ul>");

            for (int i = 0; i < numberOfTypeValuePairs; i++) {
                strBuf.append("<li>");
                strBuf.append(additionalType.get(i));
                strBuf.append(": ");
                strBuf.append(additionalValue.get(i));
                strBuf.append("</li>");
            }

            strBuf.append("</ul>");
        }

        strBuf.append("</font>");
        strBuf.append("</html>");

        return strBuf.toString();
    }

    /**
     * Writes the fields in a different order from the input: alarm id, severity, formatted event
     * time, event and extended types, text, cause, problem, class, instance, optional ack user and
     * time, notification id and system DN. One field then holds all correlated notifications,
     * another holds all additional pairs, and a newline ends the line. With hasAck false the line
     * has two fields fewer.
     */
    public String getLineForWriting() {
        StringBuffer strBuf = new StringBuffer();

        strBuf.append(getStringValue("ALARM_ID"));
        strBuf.append(";");
        strBuf.append(getStringValue("SEVERITY"));
        strBuf.append(";");
        strBuf.append(TimeFormatter
                .setTimeFormat(getStringValue("EVENT_TIME")));
        strBuf.append(";");
        strBuf.append(getStringValue("EVENT_TYPE"));
        strBuf.append(";");
        strBuf.append(getStringValue("EXTENDED_EVENT_TYPE"));
        strBuf.append(";");
        strBuf.append(getStringValue("ADDITIONAL_TEXT"));
        strBuf.append(";");
        strBuf.append(getStringValue("PROBABLE_CAUSE"));
        strBuf.append(";");
        strBuf.append(getStringValue("SPECIFIC_PROBLEM"));
        strBuf.append(";");
        strBuf.append(getStringValue("MANAGED_OBJECT_CLASS"));
        strBuf.append(";");
        strBuf.append(getStringValue("MANAGED_OBJECT_INSTANCE"));
        strBuf.append(";");

        if (ackIsAvailable) {
            strBuf.append(getStringValue("ACK"));
            strBuf.append(";");
            strBuf.append(getStringValue("ACK_TIME"));
            strBuf.append(";");
        }

        strBuf.append(getStringValue("NOTIFICATION_ID"));
        strBuf.append(";");
        strBuf.append(getStringValue("SYSTEM_DN"));
        strBuf.append(";");

        // All correlated notifications share one field, and each entry is closed by " | "; two
        // entries give "managedObjectInstance:A   notificationID: 1 | managedObjectInstance:B
        // notificationID: 2 | ".
        for (int i = 0; i < numberOfNotifications; i++) {
            strBuf.append("managedObjectInstance:" + corrNotificationMoi.get(i));
            strBuf.append("   ");
            strBuf.append("notificationID: " + corrNotificationId.get(i));
            strBuf.append(" | ");
        }

        strBuf.append(";");
        String tmp1;
        for (int i = 0; i < numberOfTypeValuePairs; i++) {
            strBuf.append(additionalType.get(i));
            strBuf.append(": ");
            tmp1 = (String) additionalValue.get(i);
            // Line breaks and tabs inside values become spaces so that the record stays on one
            // output line.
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

    @Override
    public String toString() {
        return myAttributeValue.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AlarmLogRecord) {
            AlarmLogRecord elr = (AlarmLogRecord) obj;
            String uniqIdObj = elr.getNotificationId() + elr.getEventTime();
            String uniqIdThis = this.getNotificationId() + this.getEventTime();
            return uniqIdObj.equals(uniqIdThis);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return getStringValue("NOTIFICATION_ID").hashCode();
    }

    /**
     * Splits the passed semicolon-separated line into tokens and returns them,
     * each token followed by a ";" marker token.
     * Example string: "data1;data2;data3"
     * Returned list would be: {data1,;,data2,;,data3,;}
     * @param s line to split
     * @return list of tokens and separator markers
     */
    private List parseTokens(String s) {
        // A negative limit keeps trailing empty strings, so "a;b;" yields {a, b, ""} and the list
        // becomes {a,;,b,;,"",;}; each value sits at an even index, with its marker at the odd
        // index after it.
        String[] stringArr = s.split(";", -99);
        List tokens = new ArrayList(stringArr.length);
        for (int i = 0; i < stringArr.length; i++) {
            tokens.add(stringArr[i]);
            tokens.add(";");
        }
        return tokens;
    }

    /**
     * Reads fields at fixed positions and moves the cursor by 2 from one value to the next. With
     * no correlated notifications the positions are: 0 domain, 2 event type, 4 extended type, 6
     * class, 8 instance, 10 notification id, 12 event time, 14 system DN, 16 probable cause, 18
     * severity, 20 specific problem, 22 notification count, 24 additional text, 26 alarm id, 28
     * ack user, 30 ack time, 32 ack state, 34 time zone and 36 the optional pair count. Each
     * notification adds 4 to every later position.
     */
    private void fillAttributes(List tokens) {
        String sevStr;
        int index = 0;
        // Any exception inside, such as an index past the end or a non-numeric probable cause,
        // abandons the rest of the line and is handled by the catch at the bottom.
        try {
            String domainName = (String) tokens.get(index);
            myAttributeValue.put("DOMAIN_NAME", domainName);
            index = index + 2;

            EventType eventType = EventType.getEventType((String) tokens.get(index));
            myAttributeValue.put("EVENT_TYPE", eventType);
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

            // Held back and converted only at the end, so EVENT_TIME is the last attribute stored.
            String eventTime = (String) tokens.get(index);
            index = index + 2;

            // A missing value leaves only the separator marker, which is skipped by one step
            String systemDN = "";
            if (!((String) tokens.get(index)).equals(";")) {
                systemDN = (String) tokens.get(index);
                index = index + 2;
            } else {
                systemDN = "";
                index = index + 1;
            }
            myAttributeValue.put("SYSTEM_DN", systemDN);

            String probCause = (String) tokens.get(index);
            // new Short throws NumberFormatException for text that is not numeric or lies outside
            // -32768..32767, and that aborts the whole parse.
            ProbablyCause probableCause = new ProbablyCause(new Short(probCause));
            myAttributeValue.put("PROBABLE_CAUSE", probableCause);
            index = index + 2;

            sevStr = (String) tokens.get(index);
            // A bad severity is logged and SEVERITY stays unset, but parsing continues; getValueAt
            // then returns "" for it.
            try {
                Severity severity = Severity.getSeverity(Short.parseShort(sevStr));
                myAttributeValue.put("SEVERITY", severity);
            } catch (Exception e) {
                Log.logError("Can't create Severity from: " + sevStr, null);
            }
            index = index + 2;

            String specificProblem = (String) tokens.get(index);
            myAttributeValue.put("SPECIFIC_PROBLEM", specificProblem);
            index = index + 2;

            // A count that is not an integer is logged and treated as 0, so the notification loop
            // is skipped and the cursor moves on to the next field.
            try {
                numberOfNotifications = (new Integer(((String) tokens.get(index)))).intValue();
            } catch (Exception x) {
                Log.trace("Alarmlog error: numberOfNotifications=" + tokens.get(index));
                numberOfNotifications = 0;
            }
            index = index + 2;

            // Each notification uses two values, the instance at index and the id at index+2.
            for (int x = 0; x < numberOfNotifications; x++) {
                corrNotificationMoi.add((String) tokens.get(index));
                index = index + 2;

                corrNotificationId.add((String) tokens.get(index));
                index = index + 2;
            }

            String additionalText = "";
            if (!((String) tokens.get(index)).equals(";")) {
                additionalText = (String) tokens.get(index);
                index = index + 2;
            } else {
                index = index + 1;
            }
            myAttributeValue.put("ADDITIONAL_TEXT", additionalText);

            String alarmIdentity = (String) tokens.get(index);
            myAttributeValue.put("ALARM_ID", alarmIdentity);
            index = index + 2;

            // An empty ack user is shown as "-", and the cursor still moves past it by 2.
            String ackUser = "-";
            if (!((String) tokens.get(index)).equals(";")) {
                if (!((String) tokens.get(index)).equals("")) {
                    ackUser = (String) tokens.get(index);
                }
                index = index + 2;
            } else {
                index = index + 1;
            }
            myAttributeValue.put("ACK", ackUser);

            String readAckTime = (String) tokens.get(index);
            index = index + 2;

            String ackState = (String) tokens.get(index);
            myAttributeValue.put("ACK_STATE", ackState);
            index = index + 2;

            String timeZone = (String) tokens.get(index);
            myAttributeValue.put("TIME_ZONE", timeZone);
            index = index + 2;

            // The pair section is optional. With no correlated notifications, an 18-field line
            // gives 36 tokens and leaves the cursor at 36, past the last index 35, so the count is
            // 0 and USERLABEL is never stored.
            if (index > (tokens.size() - 1)) {
                numberOfTypeValuePairs = 0;
            } else {
                try {
                    numberOfTypeValuePairs = (new Integer((String) tokens.get(index))).intValue();

                } catch (Exception x) {
                    Log.trace("Alarmlog error: numberOfTypeValuePairs, index=" + index);
                    numberOfTypeValuePairs = 0;
                }
                index = index + 2;
                String userLabel = "";
                // USERLABEL takes the value of the last pair whose type is exactly "userLabel";
                // pairs {userLabel: X, site: Y} give "X", and without such a pair it is "".
                for (int x = 0; x < numberOfTypeValuePairs; x++) {
                    boolean userLabelFound = false;
                    if (!((String) tokens.get(index)).equals(";")) {
                        if (((String) tokens.get(index)).equals("userLabel")) {
                            userLabelFound = true;
                        }
                        additionalType.add((String) tokens.get(index));
                        index = index + 2;
                    } else {
                        additionalType.add("");
                        index = index + 1;
                    }

                    if (!((String) tokens.get(index)).equals(";")) {
                        if (userLabelFound) {
                            userLabel = (String) tokens.get(index);
                        }
                        additionalValue.add((String) tokens.get(index));
                        index = index + 2;
                    } else {
                        additionalValue.add("");
                        index = index + 1;
                    }
                }
                myAttributeValue.put("USERLABEL", userLabel);
            }

            // formatting the ACK Time, showing "-" if there is no time.
            int inacclo = 0;
            short inacchi = 0;
            short tdf = 0;
            String ackTime = "-";
            // "0" means no time and is shown as "-"; any other non-numeric text makes new Long
            // throw, which aborts the parse before ACK_TIME and EVENT_TIME are set.
            if (!readAckTime.equals("0")) {
                UtcT utcT_readAckTime = new UtcT(new Long(readAckTime), inacclo, inacchi, tdf);
                TimeConverter timeConverter = new TimeConverter();
                ackTime = timeConverter.formatTime(utcT_readAckTime);
            }

            myAttributeValue.put("ACK_TIME", ackTime);

            // Reading UtcT.time back stores the parsed long in plain decimal form, so "0042"
            // becomes "42"; a non-numeric event time fails here, after every other field has been
            // set.
            UtcT utcT_eventTime = new UtcT(new Long(eventTime), inacclo, inacchi, tdf);
            String time = Long.toString(utcT_eventTime.time);
            myAttributeValue.put("EVENT_TIME", time);
        } catch (Exception e) {
            // Attributes stored before the failure stay in the map, and callers can detect the
            // failure through isRecordParsed.
            Log.logError("Wrong format of the alarm_log.xml: " + tokens, e);
            recordParsed = false;
        }
    }

    /**
     * Null until the last step of fillAttributes succeeds.
     */
    public String getEventTime() {
        return (String) this.myAttributeValue.get("EVENT_TIME");
    }

    /**
     * Null if parsing failed before the notification id was read.
     */
    public String getNotificationId() {
        return (String) this.myAttributeValue.get("NOTIFICATION_ID");
    }

    public boolean isRecordParsed() {
        return recordParsed;
    }

    /**
     * Absent keys, such as SEVERITY after a bad severity, give "" as in getValueAt.
     */
    private String getStringValue(String tag) {
        return getValueAt(tag).toString();
    }
}
