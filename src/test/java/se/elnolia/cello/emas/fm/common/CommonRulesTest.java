/*
 * Checks shared display rules: ProbablyCause text and ordering, the Severity and event type
 * lookups, RightCellRenderer's clipping of long table text, and AnyConverter's unwrapping of CORBA
 * Any values.
 */
package se.elnolia.cello.emas.fm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

import se.elnolia.cello.emas.fm.am.AnyConverter;

public class CommonRulesTest {

    @Test
    public void probableCausesShowTheirTextOrElseTheirNumberAndSortByText() {
        // Codes 1 and 563 have texts; 126 has none and shows as its number.
        assertEquals("Alarm indication signal", new ProbablyCause((short) 1).toString());
        assertEquals("Reduced logging capability", new ProbablyCause((short) 563).toString());
        assertEquals("126", new ProbablyCause((short) 126).toString());
        // Code 1 sorts before code 0 although 1 is the larger number, so the order is not numeric.
        assertTrue(new ProbablyCause((short) 1).compareTo(new ProbablyCause((short) 0)) < 0);
        // The short and Short constructors must give equal causes.
        assertEquals(new ProbablyCause((short) 8), new ProbablyCause(Short.valueOf((short) 8)));
    }

    @Test
    public void severitiesAreTheSixCodesAndSortByCode() {
        assertEquals("CRITICAL", Severity.getSeverity((short) 2).toString());
        // Code 7 is outside the six codes and gives null.
        assertNull(Severity.getSeverity((short) 7));
        // Critical must sort before both Major and Cleared.
        assertTrue(Severity.CriticalSeverity.compareTo(Severity.MajorSeverity) < 0);
        assertTrue(Severity.CriticalSeverity.compareTo(Severity.ClearedSeverity) < 0);
        // EventType gives null for x6, while EventEventType maps 3 to an entry shown as Unknown.
        assertNull(EventType.getEventType("x6"));
        assertEquals("Unknown", EventEventType.getEventType("3").toString());
    }

    @Test
    public void aLongValueShowsItsRightEnd() {
        JTable table = new JTable(1, 1);
        // At 60 pixels the 36-character DN is expected not to fit. The renderer must replace its
        // left part with ... and keep the right end followed by a space, while text that fits
        // comes back unchanged, with no space added.
        table.getColumnModel().getColumn(0).setWidth(60);
        String value = "SubNetwork=1,ManagedElement=1,Link=2";
        JLabel cell = (JLabel) new RightCellRenderer().getTableCellRendererComponent(table, value, false, false, 0, 0);
        String shown = cell.getText();
        assertTrue(shown, shown.startsWith("...") && shown.endsWith("=2 ") && shown.length() < value.length());
        assertEquals("short", ((JLabel) new RightCellRenderer().getTableCellRendererComponent(table, "short", false, false, 0, 0)).getText());
    }

    @Test
    public void anyValuesBecomeJavaValuesAndNestedAnysAreUnwrapped() {
        // Outer holds an Any that holds the short 3, and toObject must unwrap both levels.
        ORB orb = ORB.init();
        Any inner = orb.create_any();
        inner.insert_short((short) 3);
        Any outer = orb.create_any();
        outer.insert_any(inner);
        assertEquals(Short.valueOf((short) 3), AnyConverter.toObject(outer));
        Any text = orb.create_any();
        text.insert_string("x");
        assertEquals("x", AnyConverter.toStringType(text));
        // A fresh Any holds no value: toObject gives null, and toStringType gives the empty
        // string.
        assertNull(AnyConverter.toObject(orb.create_any()));
        assertEquals("", AnyConverter.toStringType(orb.create_any()));
    }
}
