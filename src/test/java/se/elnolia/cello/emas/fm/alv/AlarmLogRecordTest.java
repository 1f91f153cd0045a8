/*
 * Checks AlarmLogRecord on single semicolon-separated lines. It covers where each field lands, how
 * a record writes itself back as an export line with or without the acknowledgement fields, its
 * HTML additional information, when a line counts as unreadable, and which fields decide equality.
 */
package se.elnolia.cello.emas.fm.alv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ResourceBundle;

import org.junit.Test;
import org.omg.TimeBase.UtcT;

import se.elnolia.cello.emas.fm.common.ManagerConstants;
import se.elnolia.cello.support.mgr.TimeConverter;

public class AlarmLogRecordTest {

    @Test
    public void correlatedNotificationsAndTypeValuePairsAreReadInTheirPlaces() {
        // The twelfth field, 2, gives two correlated notifications, each an instance and an id.
        // The field after UTC, 2, gives two type-value pairs.
        AlarmLogRecord record = new AlarmLogRecord("D;x1;x2;Cls;Inst;7;1700000000000;Sys;1;2;Spec;2;Moi1;11;Moi2;12;"
                + "Text;A9;oper;1700000100000;1;UTC;2;userLabel;L1;site;lab", true);
        assertTrue(record.isRecordParsed());
        assertEquals("Text", record.getValueAt("ADDITIONAL_TEXT"));
        assertEquals("A9", record.getValueAt("ALARM_ID"));
        assertEquals("L1", record.getValueAt("USERLABEL"));
        // ACK_TIME is formatted from milliseconds by the library's time converter, so the expected
        // value is made the same way.
        assertEquals(new TimeConverter().formatTime(new UtcT(1700000100000L, 0, (short) 0, (short) 0)), record.getValueAt("ACK_TIME"));
        assertTrue(record.getLineForWriting(), record.getLineForWriting().endsWith(";oper;" + record.getValueAt("ACK_TIME")
                + ";7;Sys;managedObjectInstance:Moi1   notificationID: 11 | managedObjectInstance:Moi2   notificationID: 12 | ;"
                + "userLabel: L1 | site: lab | ;\n"));
        String html = record.getAdditionalInfo(ResourceBundle.getBundle(ManagerConstants.LANGUAGE_BUNDLE_DEFAULT));
        assertTrue(html, html.contains("<li>Managed Object Instance: Moi1   Notification ID: 11</li>")
                && html.contains("<li>site: lab</li>"));
    }

    @Test
    public void withoutAcknowledgementTheAckFieldsAreLeftOutAndAZeroAckTimeShowsADash() {
        // With false, the operator and ack time are not written, and an ack time of 0 shows as a
        // dash.
        AlarmLogRecord record = new AlarmLogRecord("D;x1;x2;Cls;Inst;7;1700000000000;Sys;1;2;Spec;0;Text;A9;;0;2;UTC", false);
        assertEquals("-", record.getValueAt("ACK_TIME"));
        assertFalse(record.getLineForWriting().contains(";-;"));
        assertTrue(record.getLineForWriting().endsWith(";Inst;7;Sys;;;\n"));
    }

    @Test
    public void aRecordCutShortOrWithAnUnreadableCauseIsFaulty() {
        // Six fields are too few, and a probable cause given as text can't be read.
        assertFalse(new AlarmLogRecord("D;x1;x2;Cls;Inst;7", true).isRecordParsed());
        assertFalse(new AlarmLogRecord("D;x1;x2;Cls;Inst;7;1700000000000;Sys;cause;2;Spec;0;Text;A9;;0;2;UTC", true)
                .isRecordParsed());
    }

    @Test
    public void recordsAreEqualByNotificationIdAndEventTime() {
        String tail = ";Sys;1;2;Spec;0;Text;A9;;0;2;UTC";
        AlarmLogRecord record = new AlarmLogRecord("D;x1;x2;Cls;Inst;7;1700000000000" + tail, true);
        // Other fields differ, but notification id 7 and the event time match, so the records are
        // equal; one millisecond later they differ.
        assertEquals(record, new AlarmLogRecord("D;x5;x4;Other;Other;7;1700000000000" + tail, true));
        assertNotEquals(record, new AlarmLogRecord("D;x1;x2;Cls;Inst;7;1700000000001" + tail, true));
    }
}
