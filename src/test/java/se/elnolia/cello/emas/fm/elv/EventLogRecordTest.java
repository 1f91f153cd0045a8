/*
 * Parses single log lines with EventLogRecord and checks where fields land, the rewritten export
 * line, and which inputs leave a record unparsed.
 */
package se.elnolia.cello.emas.fm.elv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EventLogRecordTest {

    @Test
    public void emptySystemDnAndTextKeepTheLaterFieldsInPlace() {
        // Fields eight and ten are empty, yet Spec and the time must still be found. The count 2
        // takes the pairs a 1 and b 2, written as "a: 1 | b: 2 | " before a final newline.
        EventLogRecord record = new EventLogRecord("D;0;z1;Cls;Inst;5;1700000000000;;Spec;;UTC;2;a;1;b;2");
        assertTrue(record.isRecordParsed());
        assertEquals("Spec", record.getSpecificEvent());
        assertEquals("", record.getValueAt("SYSTEM_DN"));
        assertEquals("1700000000000", record.getEventTime());
        assertTrue(record.getLineForWriting(), record.getLineForWriting().endsWith(";Event;New Event;Spec;;Cls;Inst;5;;a: 1 | b: 2 | ;\n"));
    }

    @Test
    public void anUnknownEventTypeShowsAsUnknown() {
        assertEquals("Unknown", new EventLogRecord("D;7;z1;Cls;Inst;5;1700000000000;Sys;Spec;Text;UTC").getEventType());
    }

    @Test
    public void fewerPairsThanCountedOrAnUnreadableTimeMakeTheRecordFaulty() {
        // A count of 3 with only one pair, or the time soon, leaves isRecordParsed false.
        assertFalse(new EventLogRecord("D;0;z1;Cls;Inst;5;1700000000000;Sys;Spec;Text;UTC;3;a;1").isRecordParsed());
        assertFalse(new EventLogRecord("D;0;z1;Cls;Inst;5;soon;Sys;Spec;Text;UTC").isRecordParsed());
    }
}
