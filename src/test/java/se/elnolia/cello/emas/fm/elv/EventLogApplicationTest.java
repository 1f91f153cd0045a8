/*
 * Starts the Event Log application on a log written into a temporary folder and drives it through
 * the statically imported Gui helpers, reading Swing state on the event thread. Each test writes
 * the log first and then starts the application by class name. The After method runs close after
 * every test, failed ones included.
 */
package se.elnolia.cello.emas.fm.elv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static se.elnolia.cello.emas.fm.Gui.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EventLogApplicationTest {

    /**
     * Semicolon-separated records. LATER's time is 300000 ms, five minutes, after EARLIER's, and
     * LATER ends with one pair, reason and upgrade. EARLIER has empty system DN and text fields
     * and no pairs.
     */
    static final String LATER = "ManagedElement=1;0;z1;Node;ManagedElement=1;201;1700000300000;SubNetwork=1;Node restarted;"
            + "Restart after upgrade;UTC;1;reason;upgrade";
    static final String EARLIER = "ManagedElement=1;0;z1;Board;ManagedElement=1,Board=3;202;1700000000000;;Board inserted;;UTC";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private JFrame frame;

    private EventLogApplicationView view;

    @After
    public void closeApplication() throws Exception {
        close();
    }

    /**
     * The log has to exist before start, since the tests expect its rows as soon as the
     * application is up.
     */
    private void start(String... records) throws Exception {
        log(new File(folder.getRoot(), "event_log.xml"), "eventlogFile", records);
        frame = se.elnolia.cello.emas.fm.Gui.start(EventLogApplication.class.getName());
        view = (EventLogApplicationView) view(frame);
    }

    private Object cell(int row, int column) throws Exception {
        return onEdt(() -> view.jTable1.getValueAt(row, column));
    }

    @Test
    public void startShowsTheUnsortedEventsAndRefreshSortsThem() throws Exception {
        // The records go in as LATER then EARLIER, and the table first keeps that order, so row 0
        // is Node restarted.
        start(LATER, EARLIER);
        assertEquals("Event Log", frame.getTitle());
        // The column heading is expected as the raw key, not a translated text.
        assertEquals("EVENT_EVENT_TYPE", view.jTable1.getColumnName(1));
        assertEquals("[2]", view.TopLabel2.getText());
        assertEquals("Node restarted", cell(0, 2));
        assertEquals("Event", cell(0, 1));
        // Refresh sorts the rows, putting the earlier Board inserted event first; the count label
        // stays [2].
        onEdt(() -> {
            view.jMenuItemRefresh.doClick();
            return null;
        });
        assertEquals("Board inserted", cell(0, 2));
        assertEquals("[2]", view.TopLabel2.getText());
    }

    @Test
    public void detailsAndExportShowTheEvent() throws Exception {
        // The second record's time, NOTATIME, can't be read, so startup shows a message first.
        // Only LATER reaches the table, which is why the export later writes one line.
        log(new File(folder.getRoot(), "event_log.xml"), "eventlogFile", LATER,
                "ManagedElement=1;0;z1;Node;ManagedElement=1;203;NOTATIME;;Broken;;UTC");
        assertEquals("The log holds a record that can't be read.", startPastMessage(EventLogApplication.class.getName()));
        view = (EventLogApplicationView) view(frame());
        onEdt(() -> {
            // Toggles the Event menu check on and off, then opens the details of the selected row
            // 0.
            view.jTable1.setRowSelectionInterval(0, 0);
            view.jMenuEvent.setSelected(true);
            view.jMenuEvent.setSelected(false);
            view.jMenuItemDetails.doClick();
            return null;
        });
        JDialog dialog = dialog();
        assertEquals("Event Details", dialog.getTitle());
        String html = find(dialog.getContentPane(), JEditorPane.class).getText();
        assertTrue(html, html.contains("Node restarted") && html.contains("reason: upgrade"));
        onEdt(() -> {
            dialog.dispose();
            return null;
        });

        // Export is started through later rather than onEdt because it waits in a file chooser,
        // which choose answers afterwards.
        File out = new File(folder.getRoot(), "export.txt");
        later(() -> view.exportMenuItem.doClick());
        choose(out);
        assertEquals("The file is saved.", closeMessage());
        List<String> lines = Files.readAllLines(out.toPath());
        assertEquals(1, lines.size());
        // The line must end with the event type word, New Event, specific event, text, class,
        // instance, number, system DN, and the pairs written as "name: value | ". Its start is not
        // checked.
        assertTrue(lines.get(0), lines.get(0).endsWith(";Event;New Event;Node restarted;Restart after upgrade;Node;"
                + "ManagedElement=1;201;SubNetwork=1;reason: upgrade | ;"));
    }

    @Test
    public void printPreviewIsInTheFileMenu() throws Exception {
        start(LATER, EARLIER);
        // Index 1 of the first menu, File, where the frame puts the view's file items ahead of
        // Exit.
        assertEquals(view.printPreviewMenuItem, frame.getJMenuBar().getMenu(0).getItem(1));
        onEdt(() -> {
            view.printPreviewMenuItem.doClick();
            return null;
        });
        assertEquals("Print Preview - Event Log", dialog().getTitle());
    }

    @Test
    public void setUserIdAsksAgainUntilTheIdIsValidAndCancelKeepsIt() throws Exception {
        start(LATER);
        EventLogApplicationController controller = (EventLogApplicationController) controller();
        // setUserID waits in input dialogs, so it runs through later while each answer call types
        // a reply and returns the prompt text.
        later(controller::setUserID);
        // usr has three characters, below the minimum of five, so a status hint appears and the
        // prompt repeats. user-42 is refused for its hyphen, and user42 is accepted.
        assertEquals("Enter a user ID (5 to 30 letters or digits):", answer("usr"));
        assertEquals("A user ID is 5 to 30 letters or digits.", status(frame));
        answer("user-42");
        answer("user42");
        waitFor(() -> view.idValueLabel.getText().equals("user42"));
        // The status returns to a single space, which is what setStatus shows for an empty key.
        assertEquals(" ", status(frame));
        // Closing the second prompt without an answer must keep user42.
        later(controller::setUserID);
        closeMessage();
        assertEquals("user42", onEdt(() -> view.idValueLabel.getText()));
    }
}
