/*
 * Drives the alarm list application through the Gui helpers against a node whose alarms come from
 * a text file. setUp points alarmlistFile at a file in the temporary folder and names the
 * environment class. start writes the lines, starts the application and waits for the controller's
 * subscription, and later writes to the same file arrive as new, changed or cleared alarms.
 * Acknowledging moves an alarm from jTable1 to jTable2; rows are found by alarm id through each
 * table's model. The After method ends the application and clears the properties some tests set.
 */
package se.elnolia.cello.emas.fm.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static se.elnolia.cello.emas.fm.Gui.*;

import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.omg.CORBA.ORB;
import org.omg.CosNotification.EventHeader;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.FixedEventHeader;
import org.omg.CosNotification.Property;
import org.omg.CosNotification.StructuredEvent;

import se.elnolia.cello.emas.fm.common.AlarmSortedTable;
import se.elnolia.cello.support.proxy.AlarmServiceFacade;

public class AlarmApplicationTest {

    /**
     * The third field is the severity: the counters read 2 as critical (A1), 3 as major (A2), 4 as
     * minor (R3) and 5 as warning (A4). The second field is the alarm type, and x1 is hidden by
     * the communications filter.
     */
    static final String A1 = "A1;x1;2;1;Link failure;Link;SubNetwork=1,ManagedElement=1,Link=2;Link 2 is down;userLabel=Link two";
    static final String A2 = "A2;x5;3;51;Board fan;Board;SubNetwork=1,ManagedElement=1,Board=7;Fan slow";
    static final String R3 = "R3;x3;4;351;Temperature high;Room;SubNetwork=1,ManagedElement=1,Room=1;";
    static final String A4 = "A4;x4;5;2;Call setup;Cell;SubNetwork=1,ManagedElement=1,Cell=4;Slow setup";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File list;

    private JFrame frame;

    private AlarmApplicationView view;

    private AlarmApplicationController controller;

    @Before
    public void setUp() {
        list = new File(folder.getRoot(), "alarms.txt");
        // Every test shares this path: start writes it, and later writes are what the running
        // application picks up as alarm changes.
        System.setProperty("alarmlistFile", list.getPath());
        System.setProperty("emas.fm.environment.properties", "se.elnolia.cello.emas.fm.am.TestEnvironment");
    }

    @After
    public void closeApplication() throws Exception {
        close();
        // Cleared so one test's language or tool settings are not seen by the next test's
        // application.
        for (String key : new String[] { "emas.fm.language.properties", "HYPER_TOOL_KEYS", "SUPERSEDING_PARAMETER_LIST" }) {
            System.clearProperty(key);
        }
    }

    private void write(String... lines) throws Exception {
        Files.write(list.toPath(), Arrays.asList(lines));
    }

    private void start(String... lines) throws Exception {
        write(lines);
        frame = se.elnolia.cello.emas.fm.Gui.start(AlarmApplication.class.getName());
        view = (AlarmApplicationView) view(frame);
        controller = (AlarmApplicationController) controller();
        // start returns only once the controller's subscriptionOK flag is true, so later writes
        // are made with the subscription in place.
        waitFor(() -> controller.subscriptionOK);
    }

    private Set<String> ids(AlarmSortedTable table) throws Exception {
        return onEdt(() -> {
            Set<String> ids = new TreeSet<>();
            for (int row = 0; row < table.getRowCount(); row++) {
                ids.add(record(table, row).getAlarmId());
            }
            return ids;
        });
    }

    private static AlarmRecord record(AlarmSortedTable table, int row) {
        // getOriginalRow maps a view row to the model row, so the record is the one shown there
        // whatever the sort.
        return (AlarmRecord) ((se.elnolia.cello.emas.fm.common.AlarmSortedTableModel) table.getModel())
                .getRow(table.getOriginalRow(row));
    }

    private static Set<String> set(String... ids) {
        return new TreeSet<>(Arrays.asList(ids));
    }

    /**
     * Passes only when the table holds exactly these ids, no more and no fewer.
     */
    private void waitForIds(AlarmSortedTable table, String... ids) throws Exception {
        waitFor(() -> ids(table).equals(set(ids)));
    }

    /**
     * Clears the old selection, then selects every row whose id is given; ids not in the table are
     * skipped.
     */
    private void select(AlarmSortedTable table, String... ids) throws Exception {
        onEdt(() -> {
            table.clearSelection();
            for (int row = 0; row < table.getRowCount(); row++) {
                if (set(ids).contains(record(table, row).getAlarmId())) {
                    table.addRowSelectionInterval(row, row);
                }
            }
            return null;
        });
    }

    /**
     * Selecting and then deselecting the menu fires its menu handling, which brings the Ack, UnAck
     * and Details items up to date for the current selection.
     */
    private void openAlarmMenu() throws Exception {
        onEdt(() -> {
            view.jMenuAlarm.setSelected(true);
            view.jMenuAlarm.setSelected(false);
            return null;
        });
    }

    /** The details of the alarm, opened from the Alarm menu, with white space folded. */
    private String details(AlarmSortedTable table, String id) throws Exception {
        select(table, id);
        openAlarmMenu();
        onEdt(() -> {
            view.jMenuItemDetails.doClick();
            return null;
        });
        JDialog dialog = dialog();
        assertEquals("Alarm Details", dialog.getTitle());
        // Runs of white space are folded to one space so the HTML can be matched whatever its
        // layout.
        return onEdt(() -> find(dialog.getContentPane(), JEditorPane.class).getText()).replaceAll("\\s+", " ");
    }

    private void acknowledge(String... ids) throws Exception {
        select(view.jTable1, ids);
        openAlarmMenu();
        onEdt(() -> {
            view.jMenuItemAck.doClick();
            return null;
        });
        // Waits until every acknowledged id is in the lower table.
        waitFor(() -> ids(view.jTable2).containsAll(set(ids)));
    }

    @Test
    public void startShowsTheNodesAlarmsWithCounters() throws Exception {
        start(A1, A2, R3);
        assertEquals("Alarm List", frame.getTitle());
        assertEquals(set("A1", "A2", "R3"), ids(view.jTable1));
        assertEquals(set(), ids(view.jTable2));
        assertEquals("1", view.CriLabel1.getText());
        assertEquals("1", view.MajLabel1.getText());
        assertEquals("1", view.MinLabel1.getText());
        assertEquals("0", view.WarnLabel1.getText());
        // The upper table shows [3/3], its rows over all alarms; the lower table's [0/3] counts
        // none acknowledged out of the same three.
        assertEquals("[3/3]", view.TopLabel2.getText());
        assertEquals("[0/3]", view.BotLabel2.getText());
        assertFalse(view.TopLabel4.getText().equals("-"));
        assertEquals(System.getProperty("user.name"), view.idValueLabel.getText());
    }

    @Test
    public void anEmptyListSaysThereAreNoAlarms() throws Exception {
        start();
        assertEquals("There are no alarms.", status(frame));
    }

    @Test
    public void editedAlarmsComeAsNewChangedAndClearedAlarms() throws Exception {
        start(A1, A2, R3);
        // A2 goes from severity 3 to 2, R3 disappears and A4 is new. The counters become two
        // critical, one warning and nothing major or minor, while the total stays three.
        write(A1, A2.replace("A2;x5;3", "A2;x5;2"), A4);
        waitForIds(view.jTable1, "A1", "A2", "A4");
        waitFor(() -> view.CriLabel1.getText().equals("2"));
        assertEquals("0", view.MajLabel1.getText());
        assertEquals("0", view.MinLabel1.getText());
        assertEquals("1", view.WarnLabel1.getText());
        assertEquals("[3/3]", view.TopLabel2.getText());
    }

    @Test
    public void aNewAlarmPastMaxAlarmsIsRefusedAndARebuildShowsTheWholeList() throws Exception {
        start(A1, A2, R3);
        // With three alarms shown, the fourth is expected to be refused with a message, leaving
        // the table as it was.
        write(A1, A2, R3, A4);
        assertEquals("The maximum number of alarms is reached; the new alarm is not shown.", closeMessage());
        assertEquals(set("A1", "A2", "R3"), ids(view.jTable1));

        // An event with type name x1 and event name x5, pushed straight to the controller, causes
        // the rebuild. It reads the whole list, so A4 now shows and the label reads [4/4].
        EventHeader header = new EventHeader(new FixedEventHeader(new EventType("", "x1"), "x5"), new Property[0]);
        controller.pushNotification(new StructuredEvent[] { new StructuredEvent(header, new Property[0], ORB.init().create_any()) });
        waitForIds(view.jTable1, "A1", "A2", "R3", "A4");
        assertEquals("[4/4]", view.TopLabel2.getText());
    }

    @Test
    public void acknowledgeMovesAlarmsDownAndUnacknowledgeBack() throws Exception {
        start(A1, A2, R3);
        select(view.jTable1, "A1");
        openAlarmMenu();
        assertTrue(view.jMenuItemAck.isEnabled());
        assertFalse(view.jMenuItemUnAck.isEnabled());
        acknowledge("A1");
        waitForIds(view.jTable1, "A2", "R3");
        String ack = (String) onEdt(() -> record(view.jTable2, 0).getValueAt("ACK"));
        // The ACK column holds the user name, then " - " and a time beginning with 20.
        assertTrue(ack, ack.startsWith(System.getProperty("user.name") + " - 20"));
        assertEquals("1", view.CriLabel2.getText());
        assertEquals("[1/3]", view.BotLabel2.getText());

        select(view.jTable1, "A2", "R3");
        // A right click is a popup trigger; the popup's Ack item acts on both selected rows.
        click(view.jTable1, 5, 5, InputEvent.BUTTON3_MASK);
        assertTrue(view.popupmenuitemAck.isEnabled());
        onEdt(() -> {
            view.popupmenuitemAck.doClick();
            return null;
        });
        waitForIds(view.jTable2, "A1", "A2", "R3");

        select(view.jTable2, "A1");
        openAlarmMenu();
        // For a row of the acknowledged table only UnAck is enabled, and it moves A1 back up.
        assertFalse(view.jMenuItemAck.isEnabled());
        assertTrue(view.jMenuItemUnAck.isEnabled());
        onEdt(() -> {
            view.jMenuItemUnAck.doClick();
            return null;
        });
        waitForIds(view.jTable1, "A1");
        waitForIds(view.jTable2, "A2", "R3");
    }

    @Test
    public void detailsShowTheAcknowledgementAndAdditionalInformation() throws Exception {
        start(A1);
        acknowledge("A1");
        String html = details(view.jTable2, "A1");
        // The details HTML writes non-breaking spaces as &#160; after the label.
        assertTrue(html, html.contains("Acknowledged by:</b>&#160;&#160;&#160;&#160;" + System.getProperty("user.name"))
                && html.contains("Acknowledged from:") && html.contains("userLabel: Link two")
                && html.contains("Alarm indication signal"));
    }

    @Test
    public void uncheckingAnAlarmTypeHidesItsAlarmsUntilChecked() throws Exception {
        start(A1, A2, R3);
        onEdt(() -> {
            // The communications item toggles. Unchecked, it hides A1, the only x1 alarm, and
            // drops it from the critical count; checked again, it brings A1 back.
            view.jMenuItemComm.doClick();
            return null;
        });
        waitForIds(view.jTable1, "A2", "R3");
        assertEquals("0", view.CriLabel1.getText());
        onEdt(() -> {
            view.jMenuItemComm.doClick();
            return null;
        });
        waitForIds(view.jTable1, "A1", "A2", "R3");
    }

    @Test
    public void soundBeepsForCriticalCommunicationsOrEnvironmentalAlarmsAndLostElements() throws Exception {
        start("R5;x1;2;1;Remote;Link;ManagedElement=1,Link=5;");
        onEdt(() -> {
            view.jMenuItemSound.doClick();
            return null;
        });
        Timer beep = field(controller, "soundTimerBeep");
        Timer end = field(controller, "soundTimer");
        // Neither a change to R5's text nor the new x5 alarm E6 may start the beep, even though
        // both are critical.
        write("R5;x1;2;1;Remote;Link;ManagedElement=1,Link=5;changed");
        waitFor(() -> record(view.jTable1, 0).getStringValue("ADDITIONAL_TEXT").equals("changed"));
        write("E6;x5;2;51;Board;Board;ManagedElement=1,Board=6;");
        waitForIds(view.jTable1, "E6");
        assertFalse(beep.isRunning());

        // E7 is a new critical x3 alarm, and it starts both the beep timer and the second timer,
        // whose delay is 10000 ms.
        write("E7;x3;2;351;Heat;Room;ManagedElement=1,Room=7;");
        waitForIds(view.jTable1, "E7");
        assertTrue(beep.isRunning() && end.isRunning());
        assertEquals(10000, end.getDelay());
        onEdt(() -> {
            view.jMenuItemSound.doClick();
            return null;
        });
        assertFalse(beep.isRunning() || end.isRunning());

        onEdt(() -> {
            view.jMenuItemSound.doClick();
            return null;
        });
        // N8 is only a minor x5 alarm, but its specific problem names a lost network element,
        // which is expected to start the beep.
        write("N8;x5;4;51;Node FMS_Network_Element_Lost;Node;ManagedElement=8;");
        waitForIds(view.jTable1, "N8");
        assertTrue(beep.isRunning());
    }

    @Test
    public void helpOnAlarmUsesTheSpecificProblemAndHelpOnWindowTheWindowsKey() throws Exception {
        start(A1);
        select(view.jTable1, "A1");
        click(view.jTable1, 5, 5, InputEvent.BUTTON3_MASK);
        later(() -> view.popupmenuitemHelpOnAlarm.doClick());
        // No help exists in this setup, so the message names the alarm's specific problem, Link
        // failure.
        assertEquals("No help is found for Link failure", closeMessage());

        openAlarmMenu();
        assertTrue(Arrays.asList(view.jMenuAlarm.getMenuComponents()).contains(view.jMenuItemHelpOnAlarm));
        later(() -> view.jMenuItemHelpOnAlarm.doClick());
        assertEquals("No help is found for Link failure", closeMessage());

        later(() -> frame.getJMenuBar().getMenu(3).getItem(0).doClick());
        assertTrue(closeMessage().startsWith("The Alarm List shows the node's active alarms."));
    }

    @Test
    public void openInListsTheConfiguredToolsAndLaunchesTheChosenOne() throws Exception {
        // HYPER_TOOL_KEYS lists tool keys, and each key's _NAME and _CONFIG properties give the
        // menu text and the config named on launch. SUPERSEDING_PARAMETER_LIST names properties
        // passed on as name=value, here site=lab.
        System.setProperty("HYPER_TOOL_KEYS", "ce");
        System.setProperty("ce_NAME", "Config Editor");
        System.setProperty("ce_CONFIG", "ce.cfg");
        System.setProperty("SUPERSEDING_PARAMETER_LIST", "site");
        System.setProperty("site", "lab");
        start(A1);
        select(view.jTable1, "A1");
        click(view.jTable1, 5, 5, InputEvent.BUTTON3_MASK);
        assertTrue(Arrays.asList(view.mypopupmenu.getComponents()).contains(view.hyperlinks));
        onEdt(() -> {
            view.jMenuAlarm.setSelected(true);
            return null;
        });
        JMenu openIn = view.hyperlinks;
        assertTrue(Arrays.asList(view.jMenuAlarm.getMenuComponents()).contains(openIn));
        assertEquals("Config Editor", openIn.getItem(0).getText());

        PrintStream err = System.err;
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        // The launch is checked by what it writes to standard error, which is captured here and
        // restored in finally.
        System.setErr(new PrintStream(logged, true));
        try {
            onEdt(() -> {
                view.jMenuAlarm.setSelected(false);
                openIn.getItem(0).doClick();
                return null;
            });
        } finally {
            System.setErr(err);
        }
        assertTrue(logged.toString(), logged.toString().contains("Launch tool ce.cfg")
                && logged.toString().contains("LDNs=ManagedElement=1,Link=2") && logged.toString().contains("site=lab"));
    }

    @Test
    public void exportWritesBothTablesUnderAHeader() throws Exception {
        start(A1, A2);
        acknowledge("A2");
        File out = new File(folder.getRoot(), "export.txt");
        later(() -> view.exportMenuItem.doClick());
        choose(out);
        // Polls until the export file exists, then reads it.
        List<String> lines = waitFor(() -> out.exists() ? Files.readAllLines(out.toPath()) : null);
        // A header line comes first, then A1 from the upper table, then the acknowledged A2 from
        // the lower one.
        assertEquals(3, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith("Notification ID:;Correlated Notifications:;Event Time:;"));
        // An unacknowledged row has empty operator fields, the status Not acknowledged, and its
        // alarm type spelled out.
        assertTrue(lines.get(1), lines.get(1).contains(";Link failure;Link 2 is down;A1;;;;Not acknowledged;Communications Alarm;userLabel: Link two | ;"));
        assertTrue(lines.get(2), lines.get(2).contains(";A2;" + System.getProperty("user.name") + ";"));
        assertTrue(lines.get(2), lines.get(2).contains(";Acknowledge;Equipment Alarm;"));
    }

    @Test
    public void printPrintsTheTableWhoseRowIsSelected() throws Exception {
        start(A1, A2);
        acknowledge("A2");
        select(view.jTable1, "A1");
        File first = new File(folder.getRoot(), "new.ps");
        later(() -> view.printMenuItem.doClick());
        choose(first);
        waitFor(() -> first.length() > 0);
        // With a row selected in the upper table, the controller's printout is made for jTable1;
        // after selecting in jTable2 it follows that table.
        assertSame(view.jTable1, field(field(controller, "printout"), "table"));

        select(view.jTable2, "A2");
        File second = new File(folder.getRoot(), "acknowledged.ps");
        later(() -> view.printMenuItem.doClick());
        choose(second);
        waitFor(() -> second.length() > 0);
        assertSame(view.jTable2, field(field(controller, "printout"), "table"));

        later(() -> view.pageLayoutMenuItem.doClick());
        assertEquals("Page Setup", dialog().getTitle());
    }

    @Test
    public void aLostLinkIsReportedAndRefreshSubscribesAgain() throws Exception {
        start(A1);
        AlarmServiceFacade lost = field(controller, "aservercomm");
        File away = new File(folder.getRoot(), "away.txt");
        // Taking the list file away is what makes the link fail here; putting it back lets Refresh
        // connect again.
        assertTrue(list.renameTo(away));
        waitFor(() -> status(frame).equals("The link to the node is down. Refresh to reconnect."));
        assertTrue(away.renameTo(list));
        onEdt(() -> {
            view.jMenuItemRefresh.doClick();
            return null;
        });
        // A new facade and A1 back in the table show that Refresh subscribed again, and the write
        // after this proves the new subscription delivers changes.
        waitFor(() -> field(controller, "aservercomm") != lost && ids(view.jTable1).equals(set("A1")));
        write(A1, A2);
        waitForIds(view.jTable1, "A1", "A2");
    }

    @Test
    public void anEndedSubscriptionStopsTheWatchUntilRefresh() throws Exception {
        start(A1);
        AlarmServiceFacade node = field(controller, "aservercomm");
        onEdt(() -> {
            // Ends the subscription through the facade with the controller's own id. The
            // controller must notice, report it and stop its check timer.
            node.doUnSubscribe(field(controller, "subscriptionid"));
            return null;
        });
        waitFor(() -> status(frame).equals("The alarm subscription is lost. Refresh to subscribe again."));
        assertFalse(controller.checkSubTimer.isRunning());
        onEdt(() -> {
            view.jMenuItemRefresh.doClick();
            return null;
        });
        waitFor(() -> controller.subscriptionOK && controller.checkSubTimer.isRunning());
        assertEquals(set("A1"), ids(view.jTable1));
    }

    @Test
    public void closingUnsubscribesStopsTheTimersAndEnds() throws Exception {
        start(A1);
        Timer watch = controller.checkSubTimer;
        AlarmServiceFacade node = field(controller, "aservercomm");
        // Closing the window must exit with status 0, after the check timer stops and the facade
        // drops its subscription and consumer.
        assertEquals(0, exitStatusOf(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING))));
        assertFalse(watch.isRunning());
        assertNull(field(node, "subscription"));
        assertNull(field(node, "consumer"));
        assertFalse(frame.isDisplayable());
    }

    @Test
    public void withoutAcknowledgementOneTableShowsTheAlarms() throws Exception {
        // Names a language bundle under which acknowledgement is off, as the missing lower table
        // and Ack item show.
        System.setProperty("emas.fm.language.properties", "se.elnolia.cello.emas.fm.am.NoAckLanguage");
        start(A1, A2);
        assertNull(view.jTable2);
        assertNull(view.jMenuItemAck);
        assertEquals(set("A1", "A2"), ids(view.jTable1));
        write(A1, A2, R3);
        waitForIds(view.jTable1, "A1", "A2", "R3");
        assertEquals("[3/3]", view.TopLabel2.getText());
        String html = details(view.jTable1, "A1");
        assertTrue(html, html.contains("A1") && !html.contains("Acknowledged by:"));

        AlarmServiceFacade node = field(controller, "aservercomm");
        onEdt(() -> {
            view.jMenuItemComm.doClick();
            // A1 is hidden by the communications filter, and A2, acknowledged by another operator,
            // stays in the single table, so only A2 and R3 remain.
            node.setAckStatus(controller, new String[] { "A1", "A2" }, "acknowledge", "other");
            return null;
        });
        assertEquals(set("A2", "R3"), ids(view.jTable1));
        assertEquals("[2/2]", view.TopLabel2.getText());
    }
}
