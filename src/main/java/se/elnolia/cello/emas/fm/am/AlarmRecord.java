/*
 * Turns one CORBA StructuredEvent carrying an alarm into a row whose values sit in a map keyed by
 * upper-case attribute names, and renders that map as HTML details. The constructor walks the
 * event's filterable data once. Known names are stored under the key convertName gives them.
 * Correlated notifications and unknown names are collected into pipe-separated text buffers. The
 * event type, managed-object value and combined ack text are added afterwards. The two static
 * lookup tables are built by the first construction and shared by every instance, and all later
 * methods only read the map.
 */
package se.elnolia.cello.emas.fm.am;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.omg.CosNotification.Property;
import org.omg.CosNotification.StructuredEvent;
import org.omg.TimeBase.UtcT;
import org.threegppsa5.CommonIRPConstDefs.IRPTimeHelper;
import org.threegppsa5.NotificationIRPConstDefs.CorrelatedNotificationSetTypeHelper;

import se.elnolia.cello.emas.fm.common.EventType;
import se.elnolia.cello.emas.fm.common.ProbablyCause;
import se.elnolia.cello.emas.fm.common.RowDataInterface;
import se.elnolia.cello.emas.fm.common.Severity;
import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.cello.support.mgr.TimeConverter;
import se.elnolia.cello.support.proxy.MOProxy;

public class AlarmRecord implements RowDataInterface {

    private static ResourceBundle myBundle = null;
    /**
     * Names of filterable properties stored under their converted key; any name not here and not
     * caught by an earlier branch of the constructor goes into ADDITIONAL_INFORMATION instead.
     */
    private static List myDefinedProperties = null;
    /**
     * Maps property names to the map keys used by the getters and getAdditionalInfo; it also holds
     * the two time names, which are not in myDefinedProperties.
     */
    private static Map myConversionNames = null;
    /**
     * ACK_STATE value meaning acknowledged; equals matches only a Short holding 1, so an Integer 1
     * from a CORBA long would not count.
     */
    private static Short myAckStateAcknowlege = new Short((short) 1);

    /**
     * Per-record attribute map whose keys are converted names or fixed keys such as EVENT_TYPE;
     * values are String, Short, Severity, ProbablyCause, EventType or StringBuffer depending on
     * the source property.
     */
    private Map myAttributeValue = new HashMap();
    /**
     * Controls whether the combined ACK value is built and whether ack lines appear in
     * getAdditionalInfo.
     */
    private boolean ackIsAvailable;

    /**
     * Constructor for AlarmRecord.
     * Converts the filterable data of the StructuredEvent into a map of
     * well known attribute names and values.
     */
    public AlarmRecord(StructuredEvent     entry, boolean hasAck) {
        this.ackIsAvailable = hasAck;
        // The static tables are built lazily by the first record and then reused by all later
        // ones.
        if (myDefinedProperties == null) {
            defineProperties();
        }

        if (myConversionNames == null) {
            defineConversionNames();
        }

        int numFilterablePropertiesInSE = entry.filterable_data.length;
        Property property = new Property();
        boolean standardProperty = false;

        // Other properties to put into the ADDITIONAL_INFORMATION list
        StringBuffer addInfo = new StringBuffer();

        // Correlated Notifications are collected separately
        StringBuffer corrNot = new StringBuffer();

        for (int i = 0; i < numFilterablePropertiesInSE; i++) {
            standardProperty = false; // Must be reset for every call to true.

            property = entry.filterable_data[i];

            //Evaluate the eventTime
            if (property.name.equals("MCname")){
                // MCname is marked standard only so it stays out of ADDITIONAL_INFORMATION; its
                // value is not stored.
                standardProperty = true;
            }
            else if (property.name.equals("c") || property.name.equals("m") )
            {
                UtcT eventTimeUtcT = null;
                TimeConverter tc = new TimeConverter();

                eventTimeUtcT = IRPTimeHelper.extract(property.value);

                String eventTimeString = "";
                // Check if eventtime is set or EMPTY_TIME_VALUE from imported alarms
                if (eventTimeUtcT.time - eventTimeUtcT.inacclo != 0) {
                    eventTimeString = tc.formatTime(eventTimeUtcT);
                }
                myAttributeValue.put(
                    convertName(property.name),
                    eventTimeString);

                standardProperty = true;
            }
            else if (property.name.equals("h")) {
                // The value must be a CORBA short, because toObject returns a Short only for
                // tk_short; any other kind makes this cast throw ClassCastException.
                myAttributeValue.put(
                    convertName(property.name),
                    Severity.getSeverity((Short)AnyConverter.toObject(property.value)));
                standardProperty = true;
            } else if (property.name.equals("g")) {
                myAttributeValue.put(
                    convertName(property.name),
                    new ProbablyCause((Short)AnyConverter.toObject(property.value)));
                standardProperty = true;
            } else if (property.name.equals("i")) {
                myAttributeValue.put(
                    convertName(property.name),
                    (String) AnyConverter.toObject(property.value));
                myAttributeValue.put("SPECIFIC_PROBLEM", 
                        (String) AnyConverter.toObject(property.value));
                standardProperty = true;
            } else if (property.name.equals("b")){
                // Special handling of Correlated Notifications
                for (int j = 0; j < CorrelatedNotificationSetTypeHelper.extract(entry.filterable_data[i].value).length; j++) {
                    corrNot.append("managedObjectInstance: " + CorrelatedNotificationSetTypeHelper.extract(property.value)[j].source);
                    corrNot.append("   ");
                    corrNot.append("notificationID: " + CorrelatedNotificationSetTypeHelper.extract(property.value)[j].notifIDSet[0]);
                    if (j != (CorrelatedNotificationSetTypeHelper.extract(entry.filterable_data[i].value).length)-1){
                        corrNot.append(" | ");
                    }                        
                    // The same StringBuffer object is stored, so later appends show through the
                    // map; getStringValue turns it into text when read.
                    myAttributeValue.put("CORRELATED_NOTIFICATIONS", corrNot);
                }
                standardProperty = true;

            } else if (myDefinedProperties.contains(property.name)) {
                myAttributeValue.put(
                    convertName(property.name),
                    AnyConverter.toObject(property.value));
                standardProperty = true;
            } else {
                standardProperty = false;
            }

            // Unknown names are appended as "name: value | ", so the buffer always ends with a
            // trailing separator; getAdditionalInfo drops the lone blank token this leaves.
            if (!standardProperty) {
                addInfo.append(property.name);
                addInfo.append(": ");
                addInfo.append(AnyConverter.toStringType(
                        property.value
                        ));
                addInfo.append(" | ");
                // userLabel is also kept on its own under USERLABEL, besides being listed in the
                // additional information.
                if (property.name.equals("userLabel")) {
                    myAttributeValue.put("USERLABEL", AnyConverter.toStringType(
                        property.value
                    ));
                }
            }

        }

        // Stored only when at least one unknown property was seen; otherwise getStringValue
        // returns "" and the details section is skipped.
        if (!addInfo.toString().equals("")) {
            myAttributeValue.put("ADDITIONAL_INFORMATION", addInfo);
        }

        // Get the event type from the Extended Event Type
        EventType eventType = EventType.getEventType(
                entry.header.fixed_header.event_type.type_name);
        // When getEventType returns null for the type name, no EVENT_TYPE entry is made and
        // getEventType on this record returns null.
        if (eventType != null){
            myAttributeValue.put("EVENT_TYPE", eventType);
        }

        // Get the MO dn from the MO proxy
        Object obj = myAttributeValue.get("MANAGED_OBJECT_INSTANCE");
        if (obj != null){
            MOProxy mo = new MOProxy(obj.toString());
            myAttributeValue.put("MANAGED_OBJECT_INSTANCE", mo.getDN());
        } else {
            Log.logNotify("No MANAGED_OBJECT_INSTANCE found");
        }
        
        // For acknowledged alarms, combine ack user and ack time into one value
        if (ackIsAvailable && checkAckAlarm()){
            StringBuffer ackBuf = new StringBuffer();

            ackBuf.append(((String) myAttributeValue.get("ACK_USER_ID")));
            ackBuf.append(" - ");
            ackBuf.append(((String) myAttributeValue.get("ACK_TIME")));
        	myAttributeValue.put("ACK", ackBuf.toString());
        }

    }

	/**
	 * Returns true only when the ACK_STATE entry equals the Short 1 in myAckStateAcknowlege; a
	 * missing entry gives false.
	 */
	public boolean checkAckAlarm() {
	    Object obj = myAttributeValue.get(convertName("o"));
	    if (obj != null){
	        return obj.equals(myAckStateAcknowlege);
	    }
    	return false;
	}

    /**
     * The typed getters return null when their key was never set, unlike getValueAt and
     * getStringValue, which return the empty string.
     */
    public String getAlarmId() {
        return (String) myAttributeValue.get("ALARM_ID");
    }

    public Severity getSeverity() {
        return (Severity) myAttributeValue.get("SEVERITY");
    }

    public String getSpecificProblem() {
        return (String) myAttributeValue.get("SPECIFIC_PROBLEM");
    }

    public String getManagedObjectInstance() {
        return (String) myAttributeValue.get("MANAGED_OBJECT_INSTANCE");
    }

    /**
     * Returns the value of the given column, or an empty string if not set.
     * @param colName
     * @return Object
     */
    public Object getValueAt(String colName) {
        Object obj = myAttributeValue.get(colName);
        if (obj == null){
            return "";
        }
        return obj;
    }

    /*
     * Function to generate description(Additional information) result
     * in HTML format.
     */
    public String getAdditionalInfo(ResourceBundle bundle) {
        // Builds the details HTML as labelled lines in a fixed order; each label is read from
        // bundle by a *_DETAILS key, so the bundle must hold every key used here or getString
        // throws MissingResourceException. Values come from getStringValue, so unset fields print
        // as empty.
        StringBuffer strBuf = new StringBuffer();
        
        String fontName = "Arial";

        strBuf.append("<html>");
        strBuf.append("<FONT FACE=");
        strBuf.append('"');
        strBuf.append(fontName);
        strBuf.append('"');
        strBuf.append(">");
        strBuf.append("<font size = -1>");//so that text in html description is 1 point smaller

        strBuf.append("<b>"); //Start collecting the object details.
        strBuf.append(bundle.getString("ALARM_ID_DETAILS"));
        strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        strBuf.append(this.getStringValue("ALARM_ID"));
        strBuf.append("<BR>");
        strBuf.append("<b>");
        strBuf.append(bundle.getString("PERCEIVED_SEVERITY_DETAILS"));
        strBuf
            .append(
                "</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        strBuf.append(this.getStringValue("SEVERITY"));
        strBuf.append("<BR>");
        strBuf.append("<b>");
        strBuf.append(bundle.getString("EVENT_TIME_DETAILS"));
        strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        strBuf.append(this.getStringValue("EVENT_TIME"));
        strBuf.append("<BR>");
        strBuf.append("<b>");
        strBuf.append(bundle.getString("EVENT_TYPE_DETAILS"));
        strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        strBuf.append(this.getStringValue("EVENT_TYPE"));
        strBuf.append("<BR>");
        strBuf.append("<b>");
        strBuf.append(bundle.getString("ADDITIONAL_TEXT_DETAILS"));
        strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        strBuf.append(this.getStringValue("ADDITIONAL_TEXT"));
        strBuf.append("<BR>");
        strBuf.append("<b>");
        strBuf.append(bundle.getString("PROBABLE_CAUSE_DETAILS"));
        strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        strBuf.append(this.getStringValue("PROBABLE_CAUSE"));
        strBuf.append("<BR>");
        strBuf.append("<b>");
        strBuf.append(bundle.getString("SPECIFIC_PROBLEM_DETAILS"));
        strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        strBuf.append(this.getStringValue("SPECIFIC_PROBLEM"));
        strBuf.append("<BR>");
        strBuf.append("<b>");
        strBuf.append(bundle.getString("MANAGED_OBJECT_CLASS_DETAILS"));
        strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        strBuf.append(this.getStringValue("MANAGED_OBJECT_CLASS"));
        strBuf.append("<BR>");
        strBuf.append("<b>");
        strBuf.append(bundle.getString("MANAGED_OBJECT_INSTANCE_DETAILS"));
        strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        strBuf.append(this.getStringValue("MANAGED_OBJECT_INSTANCE"));
        strBuf.append("<BR>");
        
        //Add details about acknowledgement if available
        if (ackIsAvailable) {
            if (!this.getStringValue("ACK_SYSTEM_ID").equals("")) {
                strBuf.append("<b>");
                strBuf.append(bundle.getString("ACK_SYSTEM_ID_DETAILS"));
                strBuf.append("</b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                strBuf.append(this.getStringValue("ACK_SYSTEM_ID"));
                strBuf.append("<BR>");
            }
    
            if (!this.getStringValue("ACK_USER_ID").equals("")) {
                strBuf.append("<b>");
                strBuf.append(bundle.getString("ACK_USER_DETAILS"));
                strBuf
                    .append("</b>&nbsp;&nbsp;&nbsp;&nbsp;");
                strBuf.append(this.getStringValue("ACK_USER_ID"));
                strBuf.append("<BR>");
            }
            if (!this.getStringValue("ACK_TIME").equals("")) {
                strBuf.append("<b>");
                strBuf.append(bundle.getString("ACK_TIME_DETAILS"));
                strBuf
                    .append("</b>&nbsp;&nbsp;&nbsp;&nbsp;");
                strBuf.append(this.getStringValue("ACK_TIME"));
                strBuf.append("<BR>");
            }
        }
        strBuf.append("<b>");
        strBuf.append(bundle.getString("SYSTEM_DN_DETAILS"));
        strBuf.append("</b>&nbsp;&nbsp;&nbsp;");
        strBuf.append(this.getStringValue("SYSTEM_DN"));
        strBuf.append("<BR>");
        strBuf.append("<b>");
        strBuf.append(bundle.getString("NOTIFICATION_ID_DETAILS"));
        strBuf.append("</b>&nbsp;&nbsp;&nbsp;");
        strBuf.append(this.getStringValue("NOTIFICATION_ID"));
        strBuf.append("<BR>");
        //To show "Correlated Notifications" in detail info only if it contains notifications:
        if (!this.getStringValue("CORRELATED_NOTIFICATIONS").equals("")) {
            strBuf.append("<b>");
            strBuf.append(bundle.getString("CORRELATED_NOTIFICATIONS_DETAILS"));
            strBuf.append("</b>");
            strBuf.append("<ul>");
            String corrList = this.getStringValue("CORRELATED_NOTIFICATIONS");
            // Splitting on "|" turns each correlated entry written by the constructor into one
            // list item, with its surrounding spaces kept.
            StringTokenizer st = new StringTokenizer(corrList,"|",false);
            while (st.hasMoreTokens()){
                String tmp = st.nextToken();
                strBuf.append("<li>"); //HTML bullet tag
                strBuf.append(tmp);
                strBuf.append("</li>");
            }
            strBuf.append("</ul>");
            strBuf.append("<BR>");
        }
        if (!this.getStringValue("PROPOSED_REPAIRED_ACTIONS").equals("")) {
            strBuf.append("<b>");
            strBuf.append(bundle.getString("PROPOSED_REPAIRED_ACTIONS_DETAILS"));
            strBuf
                .append("</b>&nbsp;&nbsp;&nbsp;&nbsp;");
            strBuf.append(this.getStringValue("PROPOSED_REPAIRED_ACTIONS"));
            strBuf.append("<BR>");
        }
        if (!this.getStringValue("ADDITIONAL_INFORMATION").equals("")) {
            strBuf.append("<b>");
            strBuf.append(bundle.getString("ADDITIONAL_INFORMATION_DETAILS"));
            strBuf
                .append("</b>&nbsp;&nbsp;&nbsp;&nbsp;");
            strBuf.append("<ul>");
            String addStr = this.getStringValue("ADDITIONAL_INFORMATION");
            // For "a: 1 | b: 2 | " the tokens are "a: 1 ", " b: 2 " and " "; the last one is
            // skipped by the check below.
            StringTokenizer st = new StringTokenizer(addStr,"|",false);
            while (st.hasMoreTokens()) {
                String tmp = st.nextToken();

                if (!tmp.equals(" ")) {
                    strBuf.append("<li>");
                    strBuf.append(tmp);
                    strBuf.append("</li>");
                }
            }
            strBuf.append("</ul>");
            strBuf.append("<BR>");
        }
        strBuf.append("</font>");

        strBuf.append("</html>");
        return strBuf.toString();

    }

    /**
     * Method equals.
     * @param obj Object
     * @return boolean
     */
    @Override
    public boolean equals(Object obj) {
        // Records are equal when their ALARM_ID strings are equal; the other record's id must be
        // set, since equals is called on it.
        if (obj instanceof AlarmRecord) {
            AlarmRecord elr = (AlarmRecord) obj;
            String alarmIdObj = elr.getAlarmId();
            String alarmIdThis = this.getAlarmId();

            if (alarmIdObj.equals(alarmIdThis)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     @return String
     */
    @Override
    public String toString() {
        return myAttributeValue.toString();
    }

    @Override
    public int hashCode() {
        // Uses the same ALARM_ID as equals, so equal records hash alike; an unset id hashes as the
        // empty string.
        return this.getStringValue("ALARM_ID").hashCode();
    }

    /**
     * This method return the eventTime field for the alarmRecord
     * @return String
     */
    public String getEventTime() {
       return (String) myAttributeValue.get("EVENT_TIME");
    }

    public EventType getEventType(){
        return (EventType) myAttributeValue.get("EVENT_TYPE");
    }
    /**
    * This method return the notificationId field for the alarmRecord
    * @return String
    */
   public String getNotificationId() {
      return (String) myAttributeValue.get("NOTIFICATION_ID");
   }
   /** Returns a string which corresponds to the key tag*/
   public String getStringValue(String tag) {
       // toString turns StringBuffer values into their text, and Severity, ProbablyCause or
       // EventType into what their own toString gives.
       Object obj = myAttributeValue.get(tag);

       if (obj != null) {
           return obj.toString();
       } else {
           return "";
       }
   }

    /**
     * Fills the shared static list; names here that also have an earlier constructor branch, such
     * as h, g, i and b, are caught there first, and the rest use the generic branch.
     */
    private void defineProperties(){
        this.myDefinedProperties = new ArrayList();

        this.myDefinedProperties.add("h"); // severity
        this.myDefinedProperties.add("k"); // ID
        this.myDefinedProperties.add("g"); // probably_cause
        this.myDefinedProperties.add("j"); // addText
        this.myDefinedProperties.add("f"); // MO
        this.myDefinedProperties.add("d"); // system DN
        this.myDefinedProperties.add("e"); // MO class
        this.myDefinedProperties.add("i"); // specific problem
        this.myDefinedProperties.add("a"); // notification ID
        this.myDefinedProperties.add("o"); // Ack state
        this.myDefinedProperties.add("l"); // Ack User ID
        this.myDefinedProperties.add("b"); // Correlated Notifications
        this.myDefinedProperties.add("n"); // Ack system ID
        this.myDefinedProperties.add("v"); // Proposed Repaired Actions
    }
    /**
     * c and m appear only here, because the constructor handles them before consulting
     * myDefinedProperties.
     */
    private void defineConversionNames(){
        myConversionNames = new HashMap();

        myConversionNames.put("h", "SEVERITY");
        myConversionNames.put("k", "ALARM_ID");
        myConversionNames.put("g", "PROBABLE_CAUSE");
        myConversionNames.put("j", "ADDITIONAL_TEXT");
        myConversionNames.put("f", "MANAGED_OBJECT_INSTANCE");
        myConversionNames.put("d", "SYSTEM_DN");
        myConversionNames.put("e", "MANAGED_OBJECT_CLASS");
        myConversionNames.put("i", "SPECIFIC_PROBLEM");
        myConversionNames.put("a", "NOTIFICATION_ID");
        myConversionNames.put("o", "ACK_STATE");
        myConversionNames.put("l", "ACK_USER_ID");
        myConversionNames.put("b", "CORRELATED_NOTIFICATIONS");
        myConversionNames.put("n", "ACK_SYSTEM_ID");
        myConversionNames.put("v", "PROPOSED_REPAIRED_ACTIONS");
        myConversionNames.put("c", "EVENT_TIME");
        myConversionNames.put("m", "ACK_TIME");
    }

    /**
     * Names without a mapping are returned unchanged, e.g. "x" stays "x", so they become their own
     * map key.
     */
    private String convertName(String name){
        String tmpStr = (String) myConversionNames.get(name);

        if (tmpStr == null){
            tmpStr = name;
        }

        return tmpStr;
    }
}
