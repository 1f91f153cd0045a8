/*
 * Runs the alarm log application end to end through the Gui helpers. Each test writes an XML log
 * of semicolon-separated records into a temporary folder, points the alarmlogFile property at it,
 * starts the application through the host, and then reads the table, labels and dialogs of the
 * view found in the frame's centre. The frame and view fields are set by start, or by hand after
 * startPastMessage when a message holds up the start. The After method ends the running
 * application through the host, so each test begins with no window of the last one showing.
 */
package se.elnolia.cello.emas.fm.alv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static se.elnolia.cello.emas.fm.Gui.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import se.elnolia.cello.emas.fm.common.DetailsView;

public class AlarmLogApplicationTest {

    /**
     * The tenth field is the severity: the first test expects 2 (A1) to show as CRITICAL, 3 (A3)
     * as MAJOR and 4 (A2) as MINOR. A2 alone carries an acknowledging operator.
     */
    static final String A1 = "ManagedElement=1;x1;x1;Link;ManagedElement=1,Link=2;101;1700000000000;SubNetwork=1;3;2;"
            + "Link failure;0;Link 2 is down;A1;;0;2;UTC;1;userLabel;Link two";
    static final String A2 = "ManagedElement=1;x5;x4;Board;ManagedElement=1,Board=7;102;1700000100000;SubNetwork=1;51;4;"
            + "Board fan;1;ManagedElement=1,Fan=1;99;Fan slow;A2;oper1;1700000200000;1;UTC";
    static final String A3 = "ManagedElement=1;x3;x1;Room;ManagedElement=1,Room=1;103;1699999000000;;351;3;"
            + "Temperature high;0;;A3;;0;2;UTC";
    /**
     * NO_SEVERITY has "high" where the severity goes, yet it is still read and exported with an
     * empty severity. BAD, whose cause and event time are text, is the one record reported as
     * unreadable.
     */
    static final String NO_SEVERITY = "ManagedElement=1;x1;x1;Link;ManagedElement=1,Link=3;105;1700000000000;;1;high;"
            + "Link slow;0;;A5;;0;2;UTC";
    static final String BAD = "ManagedElement=1;x1;x1;Link;Link=9;104;NOTATIME;;abc;2;Broken;0;;A4;;0;2;UTC";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private JFrame frame;

    private AlarmLogApplicationView view;

    @After
    public void closeApplication() throws Exception {
        close();
    }

    /**
     * Called again after start, this overwrites the file that Refresh reads.
     */
    private void log(String... records) throws Exception {
        se.elnolia.cello.emas.fm.Gui.log(new File(folder.getRoot(), "alarm_log.xml"), "alarmlogFile", records);
    }

    private void start(String... records) throws Exception {
        log(records);
        frame = se.elnolia.cello.emas.fm.Gui.start(AlarmLogApplication.class.getName());
        view = (AlarmLogApplicationView) view(frame);
    }

    /**
     * Row and column are both view positions, with the column looked up by its identifier, so the
     * value follows the table as it is currently shown and sorted.
     */
    private Object cell(int row, String column) throws Exception {
        return onEdt(() -> view.jTable1.getValueAt(row, view.jTable1.getColumnModel().getColumnIndex(column)));
    }

    @Test
    public void startShowsTheRecordsSortedWithColouredSeverityAndFormattedTime() throws Exception {
        // Records go in as A2, A1, A3, and the assertions expect rows ordered by severity, not by
        // file order.
        start(A2, A1, A3);
        assertEquals("Alarm Log", frame.getTitle());
        assertEquals(3, (int) onEdt(() -> view.jTable1.getRowCount()));
        assertEquals("CRITICAL", cell(0, "SEVERITY").toString());
        assertEquals("MAJOR", cell(1, "SEVERITY").toString());
        assertEquals("MINOR", cell(2, "SEVERITY").toString());
        assertEquals("[3]", view.TopLabel2.getText());
        assertEquals(System.getProperty("user.name"), view.idValueLabel.getText());
        assertFalse(view.TopLabel4.getText().isEmpty());
        // prepareRenderer runs the table's own renderer for the cell, so this is the colour that
        // would be painted: red for the CRITICAL row.
        Color background = onEdt(() -> view.jTable1.prepareRenderer(view.jTable1.getCellRenderer(0, 0), 0, 0).getBackground());
        assertEquals(Color.red, background);
        int time = view.jTable1.getColumnModel().getColumnIndex("EVENT_TIME");
        String shown = onEdt(() -> ((JLabel) view.jTable1.prepareRenderer(view.jTable1.getCellRenderer(0, time), 0, time)).getText());
        // The event time field holds milliseconds and is shown in local time, so the expected text
        // is built with the same pattern.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1700000000000L)), shown);
        // Row 2 is A2, the only record with an operator, sorted last as MINOR.
        assertEquals("oper1", cell(2, "ACK"));
    }

    @Test
    public void aBadRecordIsReportedOnceAndTheOthersShown() throws Exception {
        // log and startPastMessage are used instead of start, because the message about BAD holds
        // up the start and the frame can be fetched only after it closes.
        log(A1, BAD, A3);
        assertEquals("The log holds a record that can't be read.", startPastMessage(AlarmLogApplication.class.getName()));
        view = (AlarmLogApplicationView) view(frame());
        assertEquals(2, view.jTable1.getRowCount());
        // Only one message is shown for the bad record: no dialog remains after it is closed.
        assertNull(onEdt(() -> showing(JDialog.class)));
    }

    @Test
    public void aMissingLogFileIsReported() throws Exception {
        System.setProperty("alarmlogFile", new File(folder.getRoot(), "none.xml").getPath());
        assertEquals("The log file is not found.", startPastMessage(AlarmLogApplication.class.getName()));
    }

    @Test
    public void refreshLoadsTheLogAgainAndCountsOnlyThisLoad() throws Exception {
        start(A1);
        // The file is rewritten after start. Refresh must show this load's three records, not 1 +
        // 3.
        log(A1, A2, A3);
        onEdt(() -> {
            view.jMenuItemRefresh.doClick();
            return null;
        });
        assertEquals(3, view.jTable1.getRowCount());
        assertEquals("[3]", view.TopLabel2.getText());
        assertEquals("MAJOR", cell(1, "SEVERITY").toString());
    }

    @Test
    public void detailsShowTheRecordAndTheNextDialogOpensWhereTheLastClosed() throws Exception {
        start(A2, A1);
        // Selecting and then deselecting the Alarm menu fires its menu handling, which the test
        // relies on to enable Details for the selected row.
        onEdt(() -> {
            view.jTable1.setRowSelectionInterval(0, 0);
            view.jMenuAlarm.setSelected(true);
            view.jMenuAlarm.setSelected(false);
            return null;
        });
        assertTrue(view.jMenuItemDetails.isEnabled());
        onEdt(() -> {
            view.jMenuItemDetails.doClick();
            return null;
        });
        JDialog dialog = dialog();
        assertEquals("Alarm Details", dialog.getTitle());
        JEditorPane text = find(dialog.getContentPane(), JEditorPane.class);
        String html = text.getText();
        // Row 0 is A1, the CRITICAL record, so the details are A1's, with its type-value pair
        // written as name: value.
        assertTrue(html, html.contains("A1") && html.contains("userLabel: Link two") && html.contains("Link failure"));

        DetailsView details = find(dialog.getContentPane(), DetailsView.class);
        onEdt(() -> {
            text.selectAll();
            return null;
        });
        // A right click is a popup trigger; the copy item is then clicked through its private
        // field.
        click(text, 5, 5, InputEvent.BUTTON3_MASK);
        onEdt(() -> {
            ((JMenuItem) field(details, "popupmenuitemCopy")).doClick();
            return null;
        });
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        // Copying strips every space, so "Link failure" comes back as "Linkfailure".
        assertTrue(copied, copied.contains("AlarmID:") && copied.contains("Linkfailure") && !copied.contains(" "));

        // The dialog is moved before Close so the next Details dialog can be checked to open at
        // that same place.
        onEdt(() -> {
            dialog.setLocation(40, 60);
            ((JButton) field(details, "closeButton")).doClick();
            return null;
        });
        assertFalse(dialog.isShowing());
        onEdt(() -> {
            view.jMenuItemDetails.doClick();
            return null;
        });
        JDialog reopened = dialog();
        waitFor(() -> new Point(40, 60).equals(reopened.getLocation()));

        // Closing by the window close event, not the Close button, must also keep the last
        // location.
        onEdt(() -> {
            reopened.setLocation(70, 90);
            reopened.dispatchEvent(new WindowEvent(reopened, WindowEvent.WINDOW_CLOSING));
            view.jMenuItemDetails.doClick();
            return null;
        });
        JDialog third = dialog();
        waitFor(() -> new Point(70, 90).equals(third.getLocation()));
    }

    @Test
    public void exportWritesEachReadableRecordOfTheLogALine() throws Exception {
        // BAD is left out, so four records give three lines. They follow the table's severity
        // order, with the record that has no severity last.
        log(A1, BAD, A3, NO_SEVERITY);
        startPastMessage(AlarmLogApplication.class.getName());
        view = (AlarmLogApplicationView) view(frame());
        File out = new File(folder.getRoot(), "export.txt");
        // later is used because the save dialog is modal and would block onEdt; choose then picks
        // the file in it.
        later(() -> view.exportMenuItem.doClick());
        choose(out);
        assertEquals("The file is saved.", closeMessage());
        List<String> lines = Files.readAllLines(out.toPath());
        assertEquals(3, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith("A1;CRITICAL;"));
        // A1's line ends with notification id 101, the system field, an empty correlated list, and
        // the type-value pairs, each followed by " | ".
        assertTrue(lines.get(0), lines.get(0).endsWith(";101;SubNetwork=1;;userLabel: Link two | ;"));
        assertTrue(lines.get(2), lines.get(2).startsWith("A5;;"));
    }

    @Test
    public void printPageLayoutAndPreviewAreInTheFileMenu() throws Exception {
        start(A1, A2);
        Component[] fileItems = frame.getJMenuBar().getMenu(0).getMenuComponents();
        assertEquals(view.printPreviewMenuItem, fileItems[1]);

        onEdt(() -> {
            view.printPreviewMenuItem.doClick();
            return null;
        });
        JDialog preview = dialog();
        assertEquals("Print Preview - Alarm Log", preview.getTitle());
        // The preview shows the page as a label's icon.
        assertNotNull(find(preview.getContentPane(), JLabel.class).getIcon());
        onEdt(() -> {
            preview.dispose();
            return null;
        });

        later(() -> view.pageLayoutMenuItem.doClick());
        JDialog pageSetup = dialog();
        assertEquals("Page Setup", pageSetup.getTitle());
        onEdt(() -> {
            pageSetup.dispose();
            return null;
        });

        File out = new File(folder.getRoot(), "alarm_log.ps");
        // Waits until no dialog shows, so that choose finds the print file dialog and not the page
        // setup dialog still closing.
        waitFor(() -> showing(JDialog.class) == null);
        later(() -> view.printMenuItem.doClick());
        choose(out);
        waitFor(() -> out.length() > 0);
        // Printing goes to the chosen file as PostScript, recognised by its header.
        assertTrue(Files.readString(out.toPath()).startsWith("%!PS"));
    }

    @Test
    public void headersSortTooltipsShowValuesHelpAndExitWork() throws Exception {
        start(A1, A2, A3);
        JTableHeader header = view.jTable1.getTableHeader();
        // Clicking the first header reverses the order shown at start, putting MINOR first.
        int x = (int) header.getHeaderRect(0).getCenterX();
        click(header, x, 5, InputEvent.BUTTON1_MASK);
        assertEquals("MINOR", cell(0, "SEVERITY").toString());
        int specific = view.jTable1.getColumnModel().getColumnIndex("SPECIFIC_PROBLEM");
        click(header, (int) header.getHeaderRect(specific).getCenterX(), 5, InputEvent.BUTTON1_MASK);
        // Specific problems sort as text, so "Board fan" comes before "Link failure" and
        // "Temperature high".
        assertEquals("Board fan", cell(0, "SPECIFIC_PROBLEM"));

        java.awt.Rectangle rect = view.jTable1.getCellRect(0, specific, true);
        onEdt(() -> {
            // A mouse move over a cell sets the tooltip to that cell's text. A move below the last
            // row must clear it.
            view.jTable1.dispatchEvent(new MouseEvent(view.jTable1, MouseEvent.MOUSE_MOVED, 0, 0,
                    rect.x + 2, rect.y + 2, 0, false));
            return null;
        });
        assertEquals("Board fan", view.jTable1.getToolTipText());
        int below = onEdt(() -> view.jTable1.getRowCount() * view.jTable1.getRowHeight() + 2);
        onEdt(() -> {
            view.jTable1.dispatchEvent(new MouseEvent(view.jTable1, MouseEvent.MOUSE_MOVED, 0, 0, rect.x + 2, below, 0, false));
            return null;
        });
        assertNull(view.jTable1.getToolTipText());

        later(() -> frame.getJMenuBar().getMenu(3).getItem(0).doClick());
        assertTrue(closeMessage().startsWith("The Alarm Log shows the node's logged alarms."));

        JMenuItem exit = frame.getJMenuBar().getMenu(0).getItem(4);
        // The fifth File item, Exit, ends the program with status 0, caught by exitStatusOf, and
        // disposes the frame.
        assertEquals(0, exitStatusOf(exit::doClick));
        assertFalse(frame.isDisplayable());
    }
}
