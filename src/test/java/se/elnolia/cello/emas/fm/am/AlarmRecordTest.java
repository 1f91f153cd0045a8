/*
 * Builds CORBA structured events by hand and checks how AlarmRecord reads them: acknowledgement,
 * shown column values, the HTML of the additional information, and equality. The property helper
 * wraps each Java value in an Any chosen by its runtime class. The event helper puts those
 * properties into the event's filterable data under a fixed header, so each test only has to list
 * name-value pairs.
 */
package se.elnolia.cello.emas.fm.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.ResourceBundle;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CosNotification.EventHeader;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.FixedEventHeader;
import org.omg.CosNotification.Property;
import org.omg.CosNotification.StructuredEvent;
import org.omg.TimeBase.UtcT;
import org.threegppsa5.CommonIRPConstDefs.IRPTimeHelper;
import org.threegppsa5.NotificationIRPConstDefs.CorrelatedNotificationSetTypeHelper;
import org.threegppsa5.NotificationIRPConstDefs.CorrelatedNotificationType;

import se.elnolia.cello.emas.fm.common.ManagerConstants;
import se.elnolia.cello.support.mgr.TimeConverter;

public class AlarmRecordTest {

    /**
     * The no-argument ORB.init() returns the singleton ORB, which can create Anys and type codes
     * but does not serve remote calls.
     */
    private final ORB orb = ORB.init();

    /**
     * Picks the Any insertion by the value's class. A Long becomes a UtcT with that number as its
     * time and zero in the other fields. Any class not matched earlier is cast to
     * CorrelatedNotificationType[], so passing an Integer, for example, throws ClassCastException.
     */
    private Property property(String name, Object value) {
        Any any = orb.create_any();
        if (value instanceof String) {
            any.insert_string((String) value);
        } else if (value instanceof Short) {
            any.insert_short((Short) value);
        } else if (value instanceof Long) {
            IRPTimeHelper.insert(any, new UtcT((Long) value, 0, (short) 0, (short) 0));
        } else {
            CorrelatedNotificationSetTypeHelper.insert(any, (CorrelatedNotificationType[]) value);
        }
        return new Property(name, any);
    }

    /**
     * The header has an empty domain name, type name x2, event name x1 and no variable header. The
     * given properties become the filterable data, and the remainder of the body is an empty Any.
     */
    private StructuredEvent event(Property... data) {
        return new StructuredEvent(new EventHeader(new FixedEventHeader(new EventType("", "x2"), "x1"), new Property[0]),
                data, orb.create_any());
    }

    @Test
    public void anAcknowledgedAlarmShowsWhoAndWhenAndItsCorrelatedAndOtherProperties() {
        StructuredEvent event = event(property("k", "A1"), property("c", 0L), property("h", (short) 2),
                property("g", (short) 1), property("i", "Spec"), property("f", "Inst"), property("o", (short) 1),
                property("l", "oper"), property("m", 1700000000000L), property("userLabel", "L1"),
                property("b", new CorrelatedNotificationType[] { new CorrelatedNotificationType("Moi1", new int[] { 11 }),
                    new CorrelatedNotificationType("Moi2", new int[] { 12 }) }));
        // Built with true. The same event built with false at the end of this test must show an
        // empty ACK.
        AlarmRecord record = new AlarmRecord(event, true);
        assertTrue(record.checkAckAlarm());
        assertEquals("", record.getValueAt("EVENT_TIME"));
        // Compared through toString, so the EVENT_TYPE value need not itself be a String.
        assertEquals("Processing Error Alarm", record.getValueAt("EVENT_TYPE").toString());
        // The expected time comes from the same TimeConverter, so the test fixes the "operator -
        // time" layout but not the time format.
        String ackTime = new TimeConverter().formatTime(new UtcT(1700000000000L, 0, (short) 0, (short) 0));
        assertEquals("oper - " + ackTime, record.getValueAt("ACK"));
        assertEquals("L1", record.getValueAt("USERLABEL"));
        // The expected fragments pin exact spacing, and that spacing differs between the first and
        // second correlated item, so any whitespace change in the HTML breaks the check. The html
        // string doubles as the failure message.
        String html = record.getAdditionalInfo(ResourceBundle.getBundle(ManagerConstants.LANGUAGE_BUNDLE_DEFAULT));
        assertTrue(html, html.contains("<li>managedObjectInstance: Moi1   notificationID: 11 </li>")
                && html.contains("<li> managedObjectInstance: Moi2   notificationID: 12</li>")
                && html.contains("<li>userLabel: L1 </li>"));
        assertEquals("", new AlarmRecord(event, false).getValueAt("ACK"));
    }

    @Test
    public void anAlarmAndItsUpdateAreOneAlarmInAHashSet() {
        // Both records share k A1 and differ only in a. They must be equal and hash alike, so the
        // set keeps just one.
        AlarmRecord alarm = new AlarmRecord(event(property("k", "A1"), property("a", "1")), true);
        AlarmRecord update = new AlarmRecord(event(property("k", "A1"), property("a", "2")), true);
        assertEquals(alarm, update);
        assertEquals(1, new HashSet<>(Arrays.asList(alarm, update)).size());
    }

    @Test
    public void onlyAnAckStateOfOneIsAcknowledged() {
        // An o of 2 and a missing o both leave the alarm unacknowledged, while the o of 1 in the
        // first test acknowledges it.
        assertTrue(!new AlarmRecord(event(property("k", "A1"), property("o", (short) 2)), true).checkAckAlarm());
        assertTrue(!new AlarmRecord(event(property("k", "A1")), true).checkAckAlarm());
    }
}
