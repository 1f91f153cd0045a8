/*
 * Runs an alarm list window that shows alarms in one sorted table, or two when
 * ACKNOWLEDGEMENT_USED is "Yes". Table A takes alarms whose checkAckAlarm is false, and table B
 * takes those for which it is true. init builds the tables, listeners and timers, subscribes
 * through AlarmServiceFacade and asks for the initial list, which comes back through
 * processAlarmList. Pushed notifications are queued one by one onto the Swing event thread, and
 * processAlarmNotification waits on the retrievingFinished flag before touching a table. Every row
 * change goes through the add/delete helpers, which keep the id-to-severity maps, the five
 * severity counters and the count labels in step with the models. Menu, popup and mouse listeners
 * enable actions by which table holds the selection, and stop removes them before nulling the
 * fields.
 */
package se.elnolia.cello.emas.fm.am;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.table.TableColumn;

import org.omg.CosNotification.StructuredEvent;

import se.elnolia.cello.emas.fm.common.AlarmSortedTable;
import se.elnolia.cello.emas.fm.common.AlarmSortedTableModel;
import se.elnolia.cello.emas.fm.common.ColorCodedColumns;
import se.elnolia.cello.emas.fm.common.DetailsController;
import se.elnolia.cello.emas.fm.common.DetailsView;
import se.elnolia.cello.emas.fm.common.EventType;
import se.elnolia.cello.emas.fm.common.RightCellRenderer;
import se.elnolia.cello.emas.fm.common.RowDataInterface;
import se.elnolia.cello.emas.fm.common.SelectedObjectInterface;
import se.elnolia.cello.emas.fm.common.Severity;
import se.elnolia.cello.support.gui.EmasGuilibMediator;
import se.elnolia.cello.support.gui.LDNIndexService;
import se.elnolia.cello.support.gui.ListenerConnectionLost;
import se.elnolia.cello.support.gui.MainWindowController;
import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.cello.support.gui.guilib.infra.AbstractApplicationController;
import se.elnolia.cello.support.gui.guilib.infra.AbstractDialogController;
import se.elnolia.cello.support.gui.guilib.infra.Application;
import se.elnolia.cello.support.gui.guilib.infra.EmasSystemProperties;
import se.elnolia.cello.support.gui.guilib.infra.Printout;
import se.elnolia.cello.support.mgr.OEGoToAction;
import se.elnolia.cello.support.mgr.TimeConverter;
import se.elnolia.cello.support.proxy.AlarmCorbaInterface;
import se.elnolia.cello.support.proxy.AlarmNotificationCorbaInterface;
import se.elnolia.cello.support.proxy.AlarmServiceFacade;
import se.elnolia.cello.support.proxy.UnsupportedIRPVersionException;

public class AlarmApplicationController extends AbstractApplicationController implements
        AlarmNotificationCorbaInterface, AlarmCorbaInterface,
        SelectedObjectInterface, ListenerConnectionLost {

    /**
     * View cast from getView in init. Nearly every method reaches widgets through it, so it must
     * stay set until removeListeners and tidyUp have run in stop.
     */
    private AlarmApplicationView alarmview;
    /**
     * Self reference for the anonymous checkSubTimer listener, where "this" would mean the
     * listener rather than the controller.
     */
    private AlarmApplicationController ac;
    /**
     * Empty until the facade calls setSubscriptionID. After that it is passed to
     * getSubscriptionStatus on every timer tick and to doUnSubscribe when the window stops.
     */
    private String subscriptionid = "";
    private AlarmServiceFacade aservercomm = null;
    /**
     * At most one details dialog is kept. AddInfo stops the previous one before opening another,
     * and disposeDetailWindow clears the reference when the dialog closes.
     */
    DetailsController openedAddInfoDialog = null;
    /**
     * Holds tableA or tableB, whichever table last got a non-empty selection. It starts at 0,
     * which equals tableA, so printing uses table A until a row is chosen.
     */
    private int selectedTable;
    private String userid;
    /**
     * Guard flag read under the controller's monitor by processAlarmNotification and refresh.
     * While false, both wait until setRetrievingFinished wakes them.
     */
    boolean retrievingFinished;
    boolean firstCall = true;
    /**
     * Stops both sound timers when it fires. This bounds how long a triggering alarm beeps.
     */
    private Timer soundTimer;
    private Timer soundTimerBeep;
    /**
     * Created in init but started only by setSubscriptionID. setSubscriptionOK(false) and stop
     * halt it.
     */
    Timer checkSubTimer;
    boolean soundON = false;
    /**
     * Chooses the branch taken by syncAlarmList: an existing subscription only resyncs the list,
     * while a missing one subscribes again.
     */
    boolean subscriptionOK = false;
    /**
     * Set by connectionLost. It makes the next syncAlarmList replace the whole facade instead of
     * reusing it.
     */
    private boolean node_went_down = false;
    /**
     * Table indices compared against TableListener, TableMouseListener, setTheTime and the counter
     * methods. Any value other than tableA is handled as table B.
     */
    private final int tableA = 0;
    private final int tableB = 1;
    /**
     * Size of each counter array. Index 0 to 4 hold critical, major, minor, warning and
     * indeterminate counts, in that order.
     */
    private final int noOfAlarmCounters = 5;
    private int[] alarmCountersA = new int[noOfAlarmCounters];
    private int[] alarmCountersB = new int[noOfAlarmCounters];
    /**
     * Rows in A plus rows in B, or rows in A alone without acknowledgement. Recomputed by
     * updateLabelsA/B and compared to MAX_ALARMS when a new alarm arrives.
     */
    private int totalNumAlarms = 0;
    private AlarmSortedTableModel myModelA;
    private AlarmSortedTableModel myModelB;
    /**
     * Drained in arrival order and then cleared by processNewAlarmNotifications.
     */
    private Vector newNotifications = new Vector();
    private PrintAction printAction = new PrintAction();
    private PageLayoutAction pageLayoutAction = new PageLayoutAction();
    /**
     * Shared by PrintAction and PageLayoutAction, so a page layout applies to the Printout made by
     * the last print.
     */
    private Printout printout = null;
    private ExportActionClass exportAction;
    /**
     * Alarm id to the severity the alarm had when it was added. Deletion decrements the counter
     * for this stored severity, not the incoming record's. For example, an alarm added as Major
     * and later changed to Critical decrements the Major counter and increments Critical.
     */
    private HashMap myAlarmsA = new HashMap();
    private HashMap myAlarmsB = new HashMap();
    /**
     * Column identifiers for each model, filled from ALARMLIST_COLUMNS or the built-in defaults in
     * init.
     */
    Vector columnNamesA = new Vector();
    Vector columnNamesB = new Vector();
    ListSelectionModel rowSM1;
    ListSelectionModel rowSM2;
    Menu1Listener menu1listener;
    TableListener mytable1listener;
    TableListener mytable2listener;
    TableMouseListener mytable1MouseLis;
    TableMouseListener mytable2MouseLis;
    Ack myack;
    UnAck myunack;
    AddInfo myaddinfo;
    SoundAlarmListener soundalarmlistener;
    Refresh myrefresh;
    private boolean ackIsAvailable;
    /**
     * Property key that HyperConfiguration.getSupersedingProperties reads to find which system
     * properties to pass on to launched tools.
     */
    public static final String SUPERSEDING_PARAMETER_LIST = "SUPERSEDING_PARAMETER_LIST";
	
	protected void init() {
		// Stored so the timer listener created below can pass the controller to
		// getSubscriptionStatus.
		ac = this;
		alarmview = (AlarmApplicationView) getView();

		userid = getApplication().getUserId();
		alarmview.idValueLabel.setText(userid);
		getApplication().setTitle("APPLICATION_TITLE", null);

		// for not allowing notifications to write to tables 
		// before retrieving alarm list has finished(in another thread)
		setRetrievingFinished(true);

		// Must run before the column setup below, because isAckAvailable decides whether table B
		// and its ACK column exist.
		getAckStatus();
		
		// A blank ALARMLIST_COLUMNS gives the seven default columns. Table B gets the same seven
		// plus ACK.
		String columnTags = getString("ALARMLIST_COLUMNS", null).trim();
		if (columnTags.trim().equals("")) {
			columnNamesA.addElement("SEVERITY");
			columnNamesA.addElement("EVENT_TYPE");
			columnNamesA.addElement("EVENT_TIME");
			columnNamesA.addElement("MANAGED_OBJECT_INSTANCE");
			columnNamesA.addElement("PROBABLE_CAUSE");
			columnNamesA.addElement("SPECIFIC_PROBLEM");
			columnNamesA.addElement("ADDITIONAL_TEXT");

			if (isAckAvailable()) {
				columnNamesB.addElement("SEVERITY");
				columnNamesB.addElement("EVENT_TYPE");
				columnNamesB.addElement("EVENT_TIME");
				columnNamesB.addElement("MANAGED_OBJECT_INSTANCE");
				columnNamesB.addElement("PROBABLE_CAUSE");
				columnNamesB.addElement("SPECIFIC_PROBLEM");
				columnNamesB.addElement("ADDITIONAL_TEXT");
				columnNamesB.addElement("ACK");
			}

		} else {

			// Comma-separated tags, trimmed one by one. For example, "SEVERITY, EVENT_TIME" gives
			// A the columns SEVERITY and EVENT_TIME, and gives B those two followed by ACK.
			StringTokenizer columntok = new StringTokenizer(columnTags, ",",
					false);
			while (columntok.hasMoreTokens()) {
				String columnName = columntok.nextToken().trim();
				columnNamesA.addElement(columnName);

				if (isAckAvailable()) {
					columnNamesB.addElement(columnName);
				}
			}

			if (isAckAvailable()) {
				columnNamesB.addElement("ACK");
			}

		}

		myModelA = new AlarmSortedTableModel();
		myModelA.setColumnIdentifiers(columnNamesA);
		alarmview.jTable1.setModel(myModelA);
		mytable1listener = new TableListener(tableA, myModelA);

		// Model B and its listener exist only with acknowledgement. Code reaching myModelB or
		// jTable2 is guarded by isAckAvailable elsewhere.
		if (isAckAvailable()) {
			mytable1listener = new TableListener(tableA, myModelA);
			myModelB = new AlarmSortedTableModel();
			myModelB.setColumnIdentifiers(columnNamesB);
			alarmview.jTable2.setModel(myModelB);
			mytable2listener = new TableListener(tableB, myModelB);
		}

		menu1listener = new Menu1Listener();
		alarmview.jMenuAlarm.addMenuListener(menu1listener);

		// Names listed in RIGHT_ALIGNED_COLUMNS get a RightCellRenderer in each table. A name that
		// fails the column lookup throws inside the try and is skipped, so the remaining names are
		// still applied.
		String rightAligned = getString("RIGHT_ALIGNED_COLUMNS", null).trim();
		if (!rightAligned.trim().equals("")) {
			StringTokenizer columnRightTok = new StringTokenizer(rightAligned,
					",", false);
			while (columnRightTok.hasMoreTokens()) {
				try {
					String rightName = columnRightTok.nextToken().trim();
					TableColumn x = alarmview.jTable1
							.getColumn(rightName);
					x.setCellRenderer(new RightCellRenderer());

					if (isAckAvailable()) {
						TableColumn y = alarmview.jTable2
								.getColumn(rightName);
						y.setCellRenderer(new RightCellRenderer());
					}

				} catch (Exception exep) {
					// if right aligned column does not exist -> continue
				}
			}
		}
		rowSM1 = alarmview.jTable1.getSelectionModel();
		mytable1MouseLis = new TableMouseListener(tableA, myModelA);
		alarmview.jTable1.addMouseListener(mytable1MouseLis);

		myaddinfo = new AddInfo();

		soundalarmlistener = new SoundAlarmListener();

		// Selection listeners, mouse listener and acknowledge actions for table B, plus A's
		// selection listener, are attached only when acknowledgement is used.
		if (isAckAvailable()) {
			rowSM1.addListSelectionListener(mytable1listener);
			rowSM2 = alarmview.jTable2.getSelectionModel();
			rowSM2.addListSelectionListener(mytable2listener);
			mytable2MouseLis = new TableMouseListener(tableB, myModelB);
			alarmview.jTable2.addMouseListener(mytable2MouseLis);
			myack = new Ack();
			myunack = new UnAck();
		}
		myrefresh = new Refresh();

		// ************** define events

		if (isAckAvailable()) {
			alarmview.jMenuItemAck.addActionListener(myack);
			alarmview.jMenuItemUnAck.addActionListener(myunack);
		}

		// Refresh is also attached to the five event-type filter items. checkEventType filters
		// only when an alarm is added, so toggling a filter must rebuild the list to take effect.
		alarmview.jMenuItemDetails.addActionListener(myaddinfo);
		alarmview.jMenuItemSound.addActionListener(soundalarmlistener);
		alarmview.jMenuItemRefresh.addActionListener(myrefresh);
		alarmview.jMenuItemComm.addActionListener(myrefresh);
		alarmview.jMenuItemEnv.addActionListener(myrefresh);
		alarmview.jMenuItemEqu.addActionListener(myrefresh);
		alarmview.jMenuItemProcess.addActionListener(myrefresh);
		alarmview.jMenuItemQos.addActionListener(myrefresh);

		if (isAckAvailable()) {
			alarmview.popupmenuitemAck.addActionListener(myack);
			alarmview.popupmenuitemUnAck.addActionListener(myunack);
		}
		alarmview.popupmenuitemDetails.addActionListener(myaddinfo);

		// Time labels show "-" until setTheTime first stamps a change to that table.
		alarmview.TopLabel4.setText("-");
		if (isAckAvailable()) {
			alarmview.BotLabel4.setText("-");
		}
		// ************** initiate counters array to 0

		for (int i = 0; i < noOfAlarmCounters; i++) {
			alarmCountersA[i] = 0;
		}
		if (isAckAvailable()) {
			for (int j = 0; j < noOfAlarmCounters; j++) {
				alarmCountersB[j] = 0;
			}
		}

		// Both models are still empty here, so the labels start as [0/0].
		if (isAckAvailable()) {
			totalNumAlarms = myModelA.getRowCount() + myModelB.getRowCount();
		} else {
			totalNumAlarms = myModelA.getRowCount();
		}
		alarmview.TopLabel2.setText("[" + myModelA.getRowCount() + "/"
				+ totalNumAlarms + "]");
		if (isAckAvailable()) {
			alarmview.BotLabel2.setText("[" + myModelB.getRowCount() + "/"
					+ totalNumAlarms + "]");
		}
		// ***** coloring the first column begins
		alarmview.jTable1.getColumnModel().getColumn(0)
				.setCellRenderer(new ColorCodedColumns());
		if (isAckAvailable()) {
			alarmview.jTable2.getColumnModel().getColumn(0)
					.setCellRenderer(new ColorCodedColumns());
		}
		// ***** coloring the first column ends

		// ************** get sound timers

		soundTimer = new Timer(10000, new ActionListener() {
			// The timer fires once after 10000 ms and stops beeping. With the 200 ms beep
			// interval, a triggering alarm gives about 50 beeps.
			public void actionPerformed(ActionEvent evt) {
				soundTimerBeep.stop();
				soundTimer.stop();
			}
		});

		// Repeating timer that beeps every 200 ms until soundTimer or the sound menu item stops
		// it.
		soundTimerBeep = new Timer(200, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Toolkit.getDefaultToolkit().beep();
			}
		});

		// The facade gets this controller as its callback target. Its status, error, list and
		// subscription-id reports come back through the public methods below.
		aservercomm = AlarmServiceFacade.getAlarmServiceFacadeInstance(this);

		// Notification delivery is registered before the initial list is requested.
		aservercomm.subscribeNotification(this);

		// ************** get alarms from server
		syncAlarmList();

		// GET_SUB_STATUS_INTERVAL is the timer period in milliseconds and must parse as an int.
		int howOften = Integer.parseInt(getProperty("GET_SUB_STATUS_INTERVAL"));
		checkSubTimer = new Timer(howOften, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				aservercomm.getSubscriptionStatus(ac, subscriptionid);
			}
		});
		getApplication().setStatus("", null);

		// Export covers table A alone, or both tables when acknowledgement is used.
		if (isAckAvailable()) {
			exportAction = new ExportActionClass(myModelA, myModelB, alarmview,
					getApplication().getLanguageBundle());
		} else {
			exportAction = new ExportActionClass(myModelA, alarmview,
					getApplication().getLanguageBundle());
		}

		alarmview.printMenuItem.addActionListener(printAction);
		alarmview.pageLayoutMenuItem.addActionListener(pageLayoutAction);
		alarmview.exportMenuItem.addActionListener(exportAction);
		
		
		// register this controller to be told when the connection is lost
		EmasGuilibMediator.getReference().getMainWindowReference()
				.getConnectionSupervisionController()
				.setListenerConnectionLost(this);
	}

	protected void beforeVisible() {
		// associate context sensitive help key with alarmview window
		alarmview.setHelpOnWindowKey();

	}

	protected void afterVisible() {
	}

	/**
	 * Alarms of a type whose filter item is unchecked are dropped without trace. Otherwise the
	 * map, the model, the counter and the labels are all updated together.
	 */
	private void addAlarmToTableA(AlarmRecord alarm) {
		EventType eventType = alarm.getEventType();
		if (checkEventType(eventType)) {
			myAlarmsA.put(alarm.getAlarmId(), alarm.getSeverity());
			myModelA.addRow(alarm);
			incrementCounter(tableA, alarm.getSeverity());
		}
	}

	private void addAlarmToTableB(AlarmRecord alarm) {
		EventType eventType = alarm.getEventType();
		if (checkEventType(eventType)) {
			myAlarmsB.put(alarm.getAlarmId(), alarm.getSeverity());
			myModelB.addRow(alarm);
			incrementCounter(tableB, alarm.getSeverity());
		}
	}

	/**
	 * Only the exact text "Yes" after trimming turns acknowledgement on. Any other value leaves
	 * ackIsAvailable false for the lifetime of the controller.
	 */
	private void getAckStatus() {

		String columnTag = getString("ACKNOWLEDGEMENT_USED", null).trim();

		if (columnTag.equals("Yes")) {
			ackIsAvailable = true;
		}
	}
	
	private boolean isAckAvailable() {
		return ackIsAvailable;
	}

	/**
	 * checkEventType, This method checks whether current eventType is allowed
	 * by current filters
	 * @param eventType
	 * 
	 * @return boolean
	 */
	private boolean checkEventType(EventType eventType) {
		// An alarm is rejected only when its type matches one of the five filter items and that
		// item is unchecked. Event types outside these five always pass.
		if (!alarmview.jMenuItemComm.getState()
				&& eventType.equals(EventType.CommunicationAlarm))
			return false;
		if (!alarmview.jMenuItemEnv.getState()
				&& eventType.equals(EventType.EnvironmentAlarm))
			return false;
		if (!alarmview.jMenuItemEqu.getState()
				&& eventType.equals(EventType.EquipmentAlarm))
			return false;
		if (!alarmview.jMenuItemProcess.getState()
				&& eventType.equals(EventType.ProcessingAlarm))
			return false;
		if (!alarmview.jMenuItemQos.getState()
				&& eventType.equals(EventType.QoSAlarm))
			return false;

		return true;
	}

	/**
	 * Description: Processing alarmnotification depending on type of event
	 * coming in.
	 */
    private synchronized void processAlarmNotification(StructuredEvent entry) {
        // wait until list is retrieved before
        // handling any notifications
        while (!retrievingFinished) {
            // Wait on the controller's monitor. setRetrievingFinished(true) calls notifyAll, which
            // wakes this loop. An interrupt just rechecks the flag.
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }

    	// The fixed header's event name selects the branch. An event whose name matches none of
    	// the five is ignored.
    	String notificationType = entry.header.fixed_header.event_name;
    	
        // x1 = NewAlarm
        // x2 = ChangedAlarm
        // x3 = SetAcknowledgedAlarm
        // x4 = ClearAlarm
        // x5 = RebuildAlarm

        if ( notificationType.equals("x1") ) {

            // MAX_ALARMS caps the rows in both tables together. For example, with MAX_ALARMS 1000
            // and 600 rows in A plus 400 in B, the new alarm is dropped and an error dialog is
            // shown.
            int maxAlarms = Integer.parseInt(getProperty("MAX_ALARMS"));

            if (totalNumAlarms >= maxAlarms) {
                showMessageDialog("MAX_ALARMS_MSG", null, "ERROR_TITLE", null,
                        JOptionPane.ERROR_MESSAGE, null);

            } else if ((entry.filterable_data).length != 0) {

                AlarmRecord ar = new AlarmRecord(entry, isAckAvailable());

                // Each path deletes any matching row before adding, so a repeat of an alarm
                // already shown replaces its row and keeps counters from counting it twice.
                if (!isAckAvailable()) {
                    deleteAlarmFromTableA(ar);
                    addAlarmToTableA(ar);
                    setTheTime(tableA);
                } else if (!ar.checkAckAlarm()) {
                    if (deleteAlarmFromTableB(ar))
                        setTheTime(tableB);
                    deleteAlarmFromTableA(ar);
                    addAlarmToTableA(ar);
                    setTheTime(tableA);
                } else if (ar.checkAckAlarm()) {
                    if (deleteAlarmFromTableA(ar))
                        setTheTime(tableA);
                    deleteAlarmFromTableB(ar);
                    addAlarmToTableB(ar);
                    setTheTime(tableB);
                }

                // Sound is checked only while the sound menu item is on, and only for new or
                // changed alarms.
                if (soundON)
                    checkSound(ar);

            }

        } else if ( notificationType.equals("x2") ) {

            if ((entry.filterable_data).length != 0) {
                processChangedAlarm(entry);
            }

        } else if ( notificationType.equals("x4") ) {

            // Table A is tried first. Table B is searched only when A held no match and
            // acknowledgement is used. An alarm in neither table changes nothing.
            if ((entry.filterable_data).length != 0) {
                AlarmRecord ar = new AlarmRecord(entry, isAckAvailable());

                if (deleteAlarmFromTableA(ar)) {
                    setTheTime(tableA);
                } else if (isAckAvailable() && deleteAlarmFromTableB(ar)) {
                    setTheTime(tableB);
                }
            }

        } else if ( notificationType.equals("x5") ) {

            // A rebuild notification discards both tables and requests the full list again through
            // refresh.
            refresh();

        } else if ( notificationType.equals("x3") ) {
            // Acknowledgements move alarms between A and B, so they are left alone without B.
            if ((entry.filterable_data).length != 0 && isAckAvailable()) {
                processAckAlarm(entry);
            }

        }
    }
	
	
	/**
	 * Description: Searching for changed alarm from alarmlists and updates it if
	 * found. Update will handle of both alarmcontent and placement of alarms in
	 * tables A and B. If alarm is not found from any alarmlist, it will be
	 * added to tables according to its ack status
	 * 
	 * @param entry
	 *            StructuredEvent
	 */
	private void processChangedAlarm(StructuredEvent entry) {
		// Cases by where the alarm is found. In A and acknowledged, it moves to B. In A and
		// otherwise, it is replaced in A. In B, it stays in B if acknowledged and moves to A if
		// not. In neither table, it is added by its ack state. Without acknowledgement, the A
		// branch is the only one that can match.
		AlarmRecord ar = new AlarmRecord(entry, isAckAvailable());

		// if alarm is found from tableA
		if (checkAlarmInTableA(ar)) {
			// The time label of the table where the alarm was found is stamped even when the alarm
			// stays there.
			setTheTime(tableA);
			if (isAckAvailable() && ar.checkAckAlarm()) {
				deleteAlarmFromTableA(ar);
				addAlarmToTableB(ar);
				setTheTime(tableB);
			} else {
				deleteAlarmFromTableA(ar);
				addAlarmToTableA(ar);
			}
		}
		// if alarm is found from tableB
		else if (isAckAvailable()) {
			if (checkAlarmInTableB(ar)) {
				setTheTime(tableB);
				if (ar.checkAckAlarm()) {
					deleteAlarmFromTableB(ar);
					addAlarmToTableB(ar);
				} else {
					deleteAlarmFromTableB(ar);
					addAlarmToTableA(ar);
					setTheTime(tableA);
				}
			}
			// if alarm is found from neither of the tables
			else {
				if (!ar.checkAckAlarm()) {
					addAlarmToTableA(ar);
					setTheTime(tableA);
				} else if (ar.checkAckAlarm()) {
					addAlarmToTableB(ar);
					setTheTime(tableB);
				}
			}
		}
		// Without acknowledgement an alarm not found in table A is added there.
		else {
			addAlarmToTableA(ar);
			setTheTime(tableA);
		}

		if (soundON)
			checkSound(ar);

	}

	/**
	 * Description: Searching for ACKed -alarm from alarmlists and updates it if
	 * found. Update will handle of both alarmcontent and placement of alarms in
	 * tables A and B. An acknowledged alarm that is not found in any alarmlist
	 * is added to table B.
	 * 
	 * @param entry
	 *            StructuredEvent
	 */
	private void processAckAlarm(StructuredEvent entry) {
		// Only moves alarms between tables. If the alarm is in A, it goes to B when acknowledged,
		// and otherwise only A's time is stamped. If it is not in A, it is added to B when
		// acknowledged and missing from B, or moved from B to A when unacknowledged and present
		// there. An acknowledged alarm already in B is left unchanged.
		AlarmRecord ar = new AlarmRecord(entry, isAckAvailable());

		// if alarm is found from tableA
		if (checkAlarmInTableA(ar)) {
			setTheTime(tableA);
			if (ar.checkAckAlarm()) {
				deleteAlarmFromTableA(ar);
				addAlarmToTableB(ar);
				setTheTime(tableB);
			}
		}
		// acknowledged alarm not yet in tableB
		else if (ar.checkAckAlarm() && !checkAlarmInTableB(ar)) {
			addAlarmToTableB(ar);
			setTheTime(tableB);
		}
		// unacknowledged alarm found in tableB
		else if (!ar.checkAckAlarm() && checkAlarmInTableB(ar)) {
			deleteAlarmFromTableB(ar);
			addAlarmToTableA(ar);
			setTheTime(tableA);
		}

	}

	/**
	 * Returns whether a row was removed. The counter is decremented only then, using the severity
	 * stored in myAlarmsB at add time, and the id is dropped from the map afterwards.
	 */
	private boolean deleteAlarmFromTableB(AlarmRecord alarm) {
		boolean bool = myModelB.removeRow(alarm);
		if (bool) {
			decrementCounter(tableB, (Severity) myAlarmsB.get(alarm
					.getAlarmId()));
			myAlarmsB.remove(alarm.getAlarmId());
		}
		return bool;
	}

	/**
	 * Mirror of deleteAlarmFromTableB for table A, myAlarmsA and the A counters.
	 */
	private boolean deleteAlarmFromTableA(AlarmRecord alarm) {
		boolean bool = myModelA.removeRow(alarm);
		if (bool) {
			decrementCounter(tableA, (Severity) (myAlarmsA.get(alarm
					.getAlarmId())));
			myAlarmsA.remove(alarm.getAlarmId());
		}

		return bool;
	}

	/**
	 * Matching is done by the model's contains, and the callers rely on it to choose between
	 * moving and adding.
	 */
	private boolean checkAlarmInTableA(AlarmRecord ar) {
		return myModelA.contains(ar);
	}

	private boolean checkAlarmInTableB(AlarmRecord ar) {
		return myModelB.contains(ar);
	}

	/**
	 * Beeping starts in two cases. One is a Critical alarm of Communication or Environment type
	 * whose id is non-null and does not start with "R". The other is any alarm whose specific
	 * problem ends with "FMS_Network_Element_Lost", whatever its severity.
	 */
	private void checkSound(AlarmRecord ar) {
		boolean envAlarm = false;
		boolean NELost = false;

		Severity sev = ar.getSeverity();
		if (sev.equals(Severity.CriticalSeverity)) {
			String alarmID = ar.getAlarmId();
			if (alarmID != null && !alarmID.startsWith("R")) {
				EventType et = ar.getEventType();
				if (et.equals(EventType.CommunicationAlarm)
						|| et.equals(EventType.EnvironmentAlarm))
					envAlarm = true;
			}
		}

		String specProblem = ar.getSpecificProblem();

		if (specProblem != null && specProblem.endsWith("FMS_Network_Element_Lost"))
			NELost = true;

		if (envAlarm || NELost) {

			soundTimerBeep.start();

			// Stopping and restarting soundTimer restarts the ten-second window from the latest
			// triggering alarm, so a burst of such alarms keeps the beep going.
			if (soundTimer.isRunning()) {
				soundTimer.stop();
			}
			soundTimer.start();

		}
	}

	/**
	 * Maps severity to counter index 0 to 4. A severity outside the five changes no counter, but
	 * the labels are still refreshed.
	 */
	private void decrementCounter(int tableNo, Severity severity) {

		if (tableNo == tableA) {

			if (severity.equals(Severity.CriticalSeverity)) {
				alarmCountersA[0]--;
			} else if (severity.equals(Severity.MajorSeverity)) {
				alarmCountersA[1]--;
			} else if (severity.equals(Severity.MinorSeverity)) {
				alarmCountersA[2]--;
			} else if (severity.equals(Severity.WarningSeverity)) {
				alarmCountersA[3]--;
			} else if (severity.equals(Severity.IndeterminateSeverity)) {
				alarmCountersA[4]--;
			}
			updateLabelsA();
		} else {

			if (severity.equals(Severity.CriticalSeverity)) {
				alarmCountersB[0]--;
			} else if (severity.equals(Severity.MajorSeverity)) {
				alarmCountersB[1]--;
			} else if (severity.equals(Severity.MinorSeverity)) {
				alarmCountersB[2]--;
			} else if (severity.equals(Severity.WarningSeverity)) {
				alarmCountersB[3]--;
			} else if (severity.equals(Severity.IndeterminateSeverity)) {
				alarmCountersB[4]--;
			}
			updateLabelsB();
		}
	}

	/**
	 * Mirror of decrementCounter. Every add is paired with exactly one call here through
	 * addAlarmToTableA/B.
	 */
	private void incrementCounter(int tableNo, Severity severity) {

		if (tableNo == tableA) {

			if (severity.equals(Severity.CriticalSeverity)) {
				alarmCountersA[0]++;
			} else if (severity.equals(Severity.MajorSeverity)) {
				alarmCountersA[1]++;
			} else if (severity.equals(Severity.MinorSeverity)) {
				alarmCountersA[2]++;
			} else if (severity.equals(Severity.WarningSeverity)) {
				alarmCountersA[3]++;
			} else if (severity.equals(Severity.IndeterminateSeverity)) {
				alarmCountersA[4]++;
			}
			updateLabelsA();
		} else {

			if (severity.equals(Severity.CriticalSeverity)) {
				alarmCountersB[0]++;
			} else if (severity.equals(Severity.MajorSeverity)) {
				alarmCountersB[1]++;
			} else if (severity.equals(Severity.MinorSeverity)) {
				alarmCountersB[2]++;
			} else if (severity.equals(Severity.WarningSeverity)) {
				alarmCountersB[3]++;
			} else if (severity.equals(Severity.IndeterminateSeverity)) {
				alarmCountersB[4]++;
			}
			updateLabelsB();
		}
	}

	/**
	 * Changing table A alters the total, so B's label is rewritten as well. For example, 3 rows in
	 * A and 2 in B give "[3/5]" on top and "[2/5]" below.
	 */
	private void updateLabelsA() {

		if (isAckAvailable()) {
			totalNumAlarms = myModelA.getRowCount() + myModelB.getRowCount();
			alarmview.BotLabel2.setText("[" + myModelB.getRowCount() + "/"
					+ totalNumAlarms + "]");
			} else {
				totalNumAlarms = myModelA.getRowCount();
			}

		alarmview.TopLabel2.setText("[" + myModelA.getRowCount() + "/"
				+ totalNumAlarms + "]");
		alarmview.CriLabel1.setText(toString(alarmCountersA[0]));
		alarmview.MajLabel1.setText(toString(alarmCountersA[1]));
		alarmview.MinLabel1.setText(toString(alarmCountersA[2]));
		alarmview.WarnLabel1.setText(toString(alarmCountersA[3]));
		alarmview.IndetLabel1.setText(toString(alarmCountersA[4]));

	}

	private void updateLabelsB() {

		// Called only after changes to table B, which exists only with acknowledgement, so both
		// models are summed without a check.
		totalNumAlarms = myModelA.getRowCount() + myModelB.getRowCount();

		alarmview.TopLabel2.setText("[" + myModelA.getRowCount() + "/"
				+ totalNumAlarms + "]");
		alarmview.BotLabel2.setText("[" + myModelB.getRowCount() + "/"
				+ totalNumAlarms + "]");
		alarmview.CriLabel2.setText(toString(alarmCountersB[0]));
		alarmview.MajLabel2.setText(toString(alarmCountersB[1]));
		alarmview.MinLabel2.setText(toString(alarmCountersB[2]));
		alarmview.WarnLabel2.setText(toString(alarmCountersB[3]));
		alarmview.IndetLabel2.setText(toString(alarmCountersB[4]));
	}

	/**
	 * Disables unavailable menu items from alarm menu.
	 */
	private void disableAlarmMenuItems() {
		// Used when neither table has a selection. The Ack items exist only with acknowledgement,
		// so they are touched only then.
		if (isAckAvailable()) {
			alarmview.jMenuItemAck.setEnabled(false);
			alarmview.jMenuItemUnAck.setEnabled(false);
		}
		alarmview.jMenuItemDetails.setEnabled(false);
		alarmview.jMenuItemHelpOnAlarm.setEnabled(false);
		alarmview.deactivateHyperlinks();
	}

	/**
	 * @see se.elnolia.cello.support.gui.guilib.infra.AbstractApplicationController#canStop()
	 */
	public boolean canStop() {
		// Unsubscribe failures are swallowed, and true is always returned so closing is never
		// blocked.
		try {
			unsubscribeCheck();
		} catch (Exception e) {
		}
		return true;
	}

	protected void stop() {
		// Timers are stopped first so no tick reaches the facade or the view after they are
		// released below.
		checkSubTimer.stop();
		if (soundTimerBeep.isRunning()) {
			soundTimerBeep.stop();
		}

		if (soundTimer.isRunning()) {
			soundTimer.stop();
		}

		// Listeners are removed while alarmview still references the widgets. The view is tidied
		// and nulled only afterwards.
		removeListeners();

		alarmview.tidyUp();
		alarmview = null;

		// unsubscribe from notifications
		aservercomm.unSubscribeNotification(this);
		aservercomm = null;

		// Sets to null every field declared by the runtime class that is neither final nor
		// primitive, which drops references to the view, models, timers and listeners. Any
		// reflection failure is logged rather than thrown.
		try {
			Field[] fields = this.getClass()
					.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				if (!Modifier.isFinal(field.getModifiers())
						& !field.getType().isPrimitive()) {
					fields[i].set(this, null);
				}
			}
		} catch (Throwable t) {
			Log.logError(null, t);
		}
	}

	private String toString(int x) {
		return (new Integer(x)).toString();
	}

	/**
	 * tableA stamps the top time label, and any other value stamps the bottom one.
	 */
	public void setTheTime(int panenum) {
		String timeString = (new TimeConverter()).getCurrentTime();
		if (panenum == tableA) {
			alarmview.TopLabel4.setText(timeString);
		} else {
			alarmview.BotLabel4.setText(timeString);
		}
	}

	/**
	 * Implemented method from notification interface. Pushes notifications to
	 * client after alarmlist and context subscription are ready
	 */
	public void pushNotification(final org.omg.CosNotification.StructuredEvent[] structedEvents) {
		// Runs on the caller's thread. Each event is queued separately to the Swing event thread
		// with invokeLater, so the events are processed in array order there.
		getApplication().setStatus("", null);

		for (int i = 0; i < structedEvents.length; i++) {
			final org.omg.CosNotification.StructuredEvent event = structedEvents[i];
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					processAlarmNotification(event);
				}
			});
		}
	}

	public void disconnectNotification() {
	}

	public void offerChangeNotification(org.omg.CosNotification.EventType[] addedEventTypes, 
			  								org.omg.CosNotification.EventType[] removedEventTypes) {
	}

	public void setStatus(int statusKey) {
		// Numeric keys from the facade are turned into resource keys by convertStatusKey.
		String statusString = convertStatusKey(statusKey);
		getApplication().setStatus(statusString, null);
	}

	public String getProperty(String key) {
		return super.getProperty(key);
	}

	public void showErrorDialog(int msgKey) {
		String msgKeyString = convertStatusKey(msgKey);
		showMessageDialog(msgKeyString, null, "ERROR_TITLE", null,
				JOptionPane.ERROR_MESSAGE, null);
	}

	public void setSubscriptionID(String subscriptionID) {
		// Storing the id and starting the timer go together, because the periodic status check
		// needs the id.
		subscriptionid = subscriptionID;
		checkSubTimer.start();
	}

	// When receiving the initial alarmlist, initialize counters 
	// and start counting up as the alarms comes in...
	public void processAlarmList(StructuredEvent[] alarmList) {

		// An empty list only sets a status message. Otherwise each alarm goes to A or B by its ack
		// state, and each table's time label is stamped only if that table ended up non-empty. An
		// exception partway is logged and leaves the alarms added so far.
		try {
			if (alarmList.length == 0) {
				getApplication().setStatus("NO_ALARMS_MSG", null);
			} else {
				for (int i = 0; i < alarmList.length; i++) {
					AlarmRecord ar = new AlarmRecord(alarmList[i],
							isAckAvailable());
					if (isAckAvailable()) {
						if (!ar.checkAckAlarm()) {
							addAlarmToTableA(ar);
						} else {
							addAlarmToTableB(ar);
						}
					} else {
						addAlarmToTableA(ar);
					}

				}

				int numRowsA = myModelA.getRowCount();
	
				if (isAckAvailable()) {
					int numRowsB = myModelB.getRowCount();
					if (numRowsB != 0) {
						setTheTime(tableB);
					}
				}
				if (numRowsA != 0) {
					setTheTime(tableA);	
				}
			}
		} catch (Exception e) {
			Log.logError(null, e);
		}

	}

	public void processNewAlarmNotifications() {
		// Replays queued notifications in the order they were queued, then empties the queue so
		// none is applied twice.
		Enumeration elements = newNotifications.elements();
		while (elements.hasMoreElements()) {
			StructuredEvent existingAlarm = (StructuredEvent) elements
					.nextElement();
			processAlarmNotification(existingAlarm);
		}
		newNotifications.clear();
	}

	public void unsubscribeCheck() {
		aservercomm.doUnSubscribe(subscriptionid);
	}

	public void setSubscriptionOK(boolean subOK) {
		// A lost subscription stops the status polling. Setting it true does not restart polling,
		// which only setSubscriptionID does.
		subscriptionOK = subOK;
		if (!subscriptionOK) {
			checkSubTimer.stop();
		}
	}

	// for not allowing notifications to write to
	// tables before retrieving alarm list has finished(in another thread)
	public synchronized void setRetrievingFinished(boolean finished) {

		// notifyAll wakes every thread waiting in processAlarmNotification or refresh so they can
		// recheck the flag. Setting false makes later callers wait.
		retrievingFinished = finished;
		notifyAll();

	}

	public void syncAlarmList() {

		try {

			// After a lost connection the old facade is unsubscribed, cleaned up and replaced with
			// a new instance, which subscribes and starts the notification server again. The flag
			// is cleared first so later calls take the normal paths.
			if (node_went_down) {
				node_went_down = false;
				aservercomm.unSubscribeNotification(this);
				aservercomm.cleanup();
				aservercomm = null;
				aservercomm = AlarmServiceFacade
						.getAlarmServiceFacadeInstance(this);
				aservercomm.subscribeToAlarms(this);
				aservercomm.initNotificationServer();

			} else if (subscriptionOK) {

				aservercomm.syncAlarmList(this);

			} else {
				aservercomm.subscribeToAlarms(this);

			}

		} catch (UnsupportedIRPVersionException e) {

			// Only an unsupported IRP version is reported here, with an error dialog. Other
			// failures come back through setStatus or showErrorDialog.
			showMessageDialog("UNSUPPORTED_NS_IRP_VERSION_MSG", null,
					"ERROR_TITLE", null, JOptionPane.ERROR_MESSAGE, null);

		}

	}

	private void acknowledge() {
		// Rows from getOriginalSelectedRows index myModelA directly. No row moves here; tables
		// change only when processAckAlarm or processChangedAlarm handles the resulting
		// notification. An empty selection sends an empty id array.
		int[] rowarray = alarmview.jTable1.getOriginalSelectedRows();
		String[] alarmidarray = new String[rowarray.length];

		for (int i = 0; i < rowarray.length; i++) {
			AlarmRecord ar = (AlarmRecord) myModelA.getRow(rowarray[i]);
			alarmidarray[i] = ar.getAlarmId();
		}

		aservercomm.setAckStatus(this, alarmidarray, "acknowledge", userid);

	}

	private void unacknowledge() {
		// Mirror of acknowledge, for the rows selected in table B.
		int[] rowarray = alarmview.jTable2.getOriginalSelectedRows();
		String[] alarmidarray = new String[rowarray.length];

		for (int i = 0; i < rowarray.length; i++) {
			AlarmRecord ar = (AlarmRecord) myModelB.getRow(rowarray[i]);
			alarmidarray[i] = ar.getAlarmId();
		}

		aservercomm.unacknowledge(this, alarmidarray, "unacknowledge", userid);

	}

	/**
	 * Interface implementation - method for "additional info" dialog
	 */

	public RowDataInterface getSelectedObject() {
		RowDataInterface rowInterface;

		// Table A wins when it has a selection. Otherwise the selected row of table B is used.
		int row1 = alarmview.jTable1.getSelectedRow();
		if (row1 != -1) {
			rowInterface = (RowDataInterface) myModelA
					.getRow(alarmview.jTable1.getOriginalSelectedRow());
		} else {
			rowInterface = (RowDataInterface) myModelB
					.getRow(alarmview.jTable2.getOriginalSelectedRow());
		}

		return rowInterface;
	}

	/**
	 * Interface implementation - method called from addinfo dialog when it is
	 * closing...
	 */

	public void disposeDetailWindow() {
		// Clearing the reference lets AddInfo open a new dialog without stopping this one.
		openedAddInfoDialog = null;
	}

	public void stopApp() {
		viewClosing();
	}

	protected void viewClosing() {
		getApplicationManager().exitApplicationEMTApp();
	}

	private JMenu getHyperlinks(AlarmRecord alarm) {

		// The lookup term is the managed object instance from "ManagedElement=" onward. For
		// example, "SubNetwork=1,ManagedElement=7,Equipment=1" gives
		// "ManagedElement=7,Equipment=1". Without that text, the whole string is used and the
		// problem is logged.
		String moi = alarm.getManagedObjectInstance();
		int ldnStart = moi.indexOf("ManagedElement=");
		String ldn;

		if (ldnStart >= 0) {
			ldn = moi.substring(ldnStart);
		} else {
			Log
					.logError("Irregular Managed Object Instance in alarm: " + moi
							+ "(expected string 'ManagedElement=' not found).");
			ldn = moi;
		}

		Log.log(7, "Alarm Managed Object Instance = " + moi
				+ "\n Hyperlinking search term ='" + ldn + "'");
		LDNIndexService is = LDNIndexService.getInstance();

		Action[] hyperActions = is.getHyperlinks(ldn); // 1. get hyperlinks
		// (actions)

		Action[] allLinks = new Action[hyperActions.length + 1];
		System.arraycopy(hyperActions, 0, allLinks, 0, hyperActions.length);

		OEGoToAction action = new OEGoToAction(ldn, ldn);
		allLinks[hyperActions.length] = action;

		// LDNs is set before HyperConfiguration reads the properties, so it is present when tools
		// are configured.
		Properties allSysProps = EmasSystemProperties.getProperties();
		allSysProps.setProperty("LDNs", ldn);

		HyperConfiguration myConfiger = new HyperConfiguration(allSysProps);
		Tool[] ts = myConfiger.getHyperTools();
		Tool aTool = null;
		String aToolName = null;
		String aCfgFileName = null;
		JMenuItem aMenuItem = null;
		ActionListener aListener = null;

		JMenu hyperlinks = new JMenu("Open In");
		hyperlinks.putClientProperty("LANGUAGE_CONTROLLED", "NT");

		// getSupersedingProperties returns a fresh Properties object, so setting LDNs here affects
		// only the set handed to this menu's tool launchers.
		Properties superProps = myConfiger.getSupersedingProperties();
		superProps.setProperty("LDNs", ldn);

		// One menu item per configured tool, labelled with the tool's name. All items of this menu
		// share the same superProps instance.
		for (int i = 0; i < ts.length; i++) {
			aTool = ts[i];
			aToolName = aTool.getName();
			aCfgFileName = aTool.getConfigFile();
			aMenuItem = new JMenuItem(aToolName);
			aMenuItem.putClientProperty("LANGUAGE_CONTROLLED", "NT");
			aListener = new HyperToolLauncher(aCfgFileName, superProps);
			aMenuItem.addActionListener(aListener);
			hyperlinks.add(aMenuItem);
		}

		return hyperlinks;
	}

	public AbstractDialogController startDialog(boolean modal, String titleKey,
			Object[] titleArgs, Class dialogViewClass,
			Class dialogControllerClass) {

		// need to state default cursor since problems may arise
		// if this type of dialog is launched from outside of supercontroller
		getApplication().setCursor(Application.DEFAULT_CURSOR);
		return super.startDialog(modal, titleKey, titleArgs, dialogViewClass,
				dialogControllerClass, (Object[][]) null);
	}

	private void removeListeners() {

		// Detaches what init attached, with the same acknowledgement checks. It must run while
		// alarmview is still set.
		rowSM1.removeListSelectionListener(mytable1listener);
		if (isAckAvailable()) {
			rowSM2.removeListSelectionListener(mytable2listener);
			alarmview.jTable2.removeMouseListener(mytable2MouseLis);
			alarmview.jMenuItemAck.removeActionListener(myack);
			alarmview.jMenuItemUnAck.removeActionListener(myunack);
			alarmview.popupmenuitemAck.removeActionListener(myack);
			alarmview.popupmenuitemUnAck.removeActionListener(myunack);
		}

		alarmview.jTable1.removeMouseListener(mytable1MouseLis);
		alarmview.jMenuAlarm.removeMenuListener(menu1listener);
		alarmview.jMenuItemDetails.removeActionListener(myaddinfo);
		alarmview.jMenuItemSound.removeActionListener(soundalarmlistener);
		alarmview.jMenuItemRefresh.removeActionListener(myrefresh);
		alarmview.jMenuItemComm.removeActionListener(myrefresh);
		alarmview.jMenuItemEnv.removeActionListener(myrefresh);
		alarmview.jMenuItemEqu.removeActionListener(myrefresh);
		alarmview.jMenuItemProcess.removeActionListener(myrefresh);
		alarmview.jMenuItemQos.removeActionListener(myrefresh);
		alarmview.popupmenuitemDetails.removeActionListener(myaddinfo);
		
		alarmview.printMenuItem.removeActionListener(printAction);
		alarmview.exportMenuItem.removeActionListener(exportAction);
	}

	private String convertStatusKey(int msgKey) {

		// Maps facade status and error codes to resource keys. Code 0 clears the status, and any
		// unlisted code gives "NO_TEXT".
		switch (msgKey) {

		case 0:
			return "";
		case 1:
			return "STATUS_SUBSCRIBE";
		case 2:
			return "STATUS_GETALARMLIST";
		case 3:
			return "STATUS_SETACKSTATUS";
		case 4:
			return "STATUS_UNACKSTATUS";
		case 5:
			return "NOALARMS_MSG";
		case 6:
			return "OPERATION_CANCELLED";
		case 7:
			return "SUBSCRIPTION_STATUS_LOST_MSG";
		case 10:
			return "MAX_ALARMS_MSG";
		case 11:
			return "CANNOT_GETALARMS_MSG";
		case 12:
			return "CANNOT_GETALARMS_PARAMETER_NOT_SUPPORTED_MSG";
		case 13:
			return "CANNOT_GETALARMS_INVALID_PARAMETER_MSG";
		case 14:
			return "STATUS_COMMS";
		case 16:
			return "CANNOT_SETACK_MSG";
		case 17:
			return "CANNOT_ACK_ALARMS_MSG";
		case 18:
			return "CANNOT_SETACK_PARAMETER_NOT_SUPPORTED_MSG";
		case 19:
			return "CANNOT_SETACK_INVALID_PARAMETER_MSG";
		case 20:
			return "CANNOT_SUBSCRIBE_MSG";
		case 21:
			return "CANNOT_SUBSCRIBE_PARAMETER_NOT_SUPPORETED_MSG";
		case 22:
			return "CANNOT_SUBSCRIBE_INVALID_PARAMETER_MSG";
		case 23:
			return "CANNOT_SUBSCRIBE_NOT_CTG_NOT_SUPPORTED_MSG";
		case 24:
			return "CANNOT_UNACK_MSG";
		case 25:
			return "CANNOT_UNACK_ALARMS_MSG";
		case 26:
			return "CANNOT_UNACK_PARAMETER_NOT_SUPPORTED_MSG";
		case 27:
			return "CANNOT_UNACK_INVALID_PARAMETER_MSG";
		default:
			return "NO_TEXT";
		}

	}

	private void setPopUpMenu(AlarmRecord ar) {
		// A tool menu with no items turns hyperlinks off.
		JMenu links = getHyperlinks(ar);

		if (links.getItemCount() > 0) {
			alarmview.activateHyperlinks(links);
		} else {
			alarmview.deactivateHyperlinks();
		}

		// With no specific problem the help item is left as it was and the problem is logged.
		String specificProblem = ar.getSpecificProblem();
		if (specificProblem == null) {
			Log.logError("Unable to read specific problem from alarm entry");
		} else {
			// remove what was there so that it is possible to remove listener
			int index = alarmview.mypopupmenu
					.getComponentIndex(alarmview.popupmenuitemHelpOnAlarm);
			// The old help item is removed and a new one is created, so listeners tied to the
			// previous alarm go with it. The new item carries HELP_KEY set to this alarm's
			// specific problem.
			alarmview.mypopupmenu.remove(index);
			// instantiate a new menu item
			alarmview.popupmenuitemHelpOnAlarm = new javax.swing.JMenuItem(
					"HELP_ON_ALARM_POPUP");
			// add it to popup
			alarmview.mypopupmenu.add(alarmview.popupmenuitemHelpOnAlarm);
			alarmview.popupmenuitemHelpOnAlarm.setEnabled(true);
			alarmview.popupmenuitemHelpOnAlarm.putClientProperty("HELP_ENABLE",
					"");
			alarmview.popupmenuitemHelpOnAlarm.putClientProperty("TITLE", "YES");
			alarmview.popupmenuitemHelpOnAlarm.putClientProperty("HELP_KEY",
					specificProblem);
			// The menu-bar help item gets the same HELP_KEY, so both entries open help for the
			// same alarm.
			alarmview.jMenuItemHelpOnAlarm.putClientProperty("HELP_KEY",
					specificProblem);
			alarmview.jMenuItemHelpOnAlarm.putClientProperty("TITLE", "YES");

		}
	}

	private synchronized void refresh() {

		// Waits for any list retrieval in progress, clears both tables and their counters, then
		// asks for the full list again. It is synchronized on the same monitor as
		// processAlarmNotification, so no notification is applied midway.
		getApplication().setStatus("", null);

		while (!retrievingFinished) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}

		getApplication().setStatus("STATUS_ALARM_LIST_REBUILD", null);

		// ******** remove all alarms for tableA

		while (!(alarmview.jTable1.getModel().getRowCount() == 0)) {
			myModelA.removeRow(0);
		}

		// ******** set all counters to 0

		for (int i = 0; i < alarmCountersA.length; i++) {
			alarmCountersA[i] = 0;
		}

		updateLabelsA();

		if (isAckAvailable()) {

			// ******** remove all alarms for tableB

			while (!(alarmview.jTable2.getModel().getRowCount() == 0)) {
				myModelB.removeRow(0);
			}

			// ******** set all counters to 0

			for (int i = 0; i < alarmCountersB.length; i++) {
				alarmCountersB[i] = 0;
			}

			updateLabelsB();

		}

		// Resubscribes, rebuilds or resyncs according to node_went_down and subscriptionOK.
		syncAlarmList();
	}

	/**
	 * Shared by the refresh item and the five filter items, so each of them triggers a full
	 * rebuild.
	 */
	private class Refresh implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			refresh();
		}

	}

	/**
	 * Clears the status line, then sends the selected table A rows for acknowledgement.
	 */
	private class Ack implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			getApplication().setStatus("", null);
			acknowledge();
		}
	}

	private class UnAck implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			getApplication().setStatus("", null);

			unacknowledge();
		}
	}

	private class AddInfo implements ActionListener {

		/**
		 * Stops any open details dialog before starting a new non-modal one, so at most one is
		 * open.
		 */
		public void actionPerformed(ActionEvent event) {
			getApplication().setStatus("", null);

			if (openedAddInfoDialog != null) {
				openedAddInfoDialog.stopDialog();
			}

			openedAddInfoDialog = (DetailsController) startDialog(false,
					"ADDINFODIALOG_TITLE", null, DetailsView.class,
					DetailsController.class);
		}
	}

	private class SoundAlarmListener implements ActionListener {

		public void actionPerformed(ActionEvent event) {

			getApplication().setStatus("", null);

			// Reads the checkbox state after the click. Turning sound off also stops any beeping
			// already running.
			if (alarmview.jMenuItemSound.getState()) {
				soundON = true;
			} else {
				soundON = false;
				if (soundTimerBeep.isRunning())
					soundTimerBeep.stop();
				if (soundTimer.isRunning())
					soundTimer.stop();
			}
		}
	}

	/**
	 * Inner class implementing the Menu interface.
	 * 
	 * @see javax.swing.event.MenuListener
	 */
	private class Menu1Listener implements MenuListener {

		/**
		 * Recomputes menu item states each time the Alarm menu opens. For example, two rows
		 * selected in A give Ack on, UnAck off, and Details, Help and hyperlinks off.
		 */
		public void menuSelected(MenuEvent e) {

			int[] numSelectedRowsTable1 = alarmview.jTable1
					.getOriginalSelectedRows();

			int[] numSelectedRowsTable2 = null;

			if (isAckAvailable()) {
				numSelectedRowsTable2 = alarmview.jTable2
						.getOriginalSelectedRows();			
			}
			// Nothing is selected in either table, or in A alone when acknowledgement is off.
			if (numSelectedRowsTable1.length == 0
					&& (!isAckAvailable() || numSelectedRowsTable2.length == 0)) {
				disableAlarmMenuItems();
			} else if (alarmview.jTable1.getOriginalSelectedRow() != -1) {
				if (isAckAvailable()) {
					alarmview.jMenuItemAck.setEnabled(true);
					alarmview.jMenuItemUnAck.setEnabled(false);
				}
				if ((numSelectedRowsTable1.length) == 1) {
					alarmview.jMenuItemDetails.setEnabled(true);
					alarmview.jMenuItemHelpOnAlarm.setEnabled(true);

					AlarmRecord ar = (AlarmRecord) myModelA
							.getRow(alarmview.jTable1
									.getOriginalSelectedRow());

					JMenu links = getHyperlinks(ar);
					if (links.getItemCount() > 0) {
						alarmview.activateHyperlinks(links);
					} else {
						alarmview.deactivateHyperlinks();
					}
				} else if ((numSelectedRowsTable1.length) > 1) {
					alarmview.jMenuItemDetails.setEnabled(false);
					alarmview.jMenuItemHelpOnAlarm.setEnabled(false);
					alarmview.deactivateHyperlinks();
				}
			} else if (isAckAvailable()
					&& alarmview.jTable2.getOriginalSelectedRow() != -1) {
				alarmview.jMenuItemAck.setEnabled(false);
				alarmview.jMenuItemUnAck.setEnabled(true);
				if ((numSelectedRowsTable2.length) == 1) {
					alarmview.jMenuItemDetails.setEnabled(true);
					alarmview.jMenuItemHelpOnAlarm.setEnabled(true);

					AlarmRecord ar = (AlarmRecord) myModelB
							.getRow(alarmview.jTable2
									.getOriginalSelectedRow());

					JMenu links = getHyperlinks(ar);
					if (links.getItemCount() > 0) {
						alarmview.activateHyperlinks(links);
					} else {
						alarmview.deactivateHyperlinks();
					}

				} else if ((numSelectedRowsTable2.length) > 1) {
					alarmview.jMenuItemDetails.setEnabled(false);
					alarmview.jMenuItemHelpOnAlarm.setEnabled(false);
					alarmview.deactivateHyperlinks();
				}
			}
		}

		public void menuDeselected(MenuEvent e) {
		}

		public void menuCanceled(MenuEvent e) {
		}
	}

	/**
	 * Inner class implementing the ListSelection Interface.
	 * 
	 * @see javax.swing.event.ListSelectionListener
	 */
	private class TableListener implements ListSelectionListener {

		/**
		 * Fixed at construction: which table the listener belongs to, the table it reads selected
		 * rows from, and the model those rows index.
		 */
		private int mySelectedTableNr;
		private AlarmSortedTable myTable;
		private AlarmSortedTableModel myModel;

		public TableListener(int selectedTableNr, AlarmSortedTableModel model) {
			mySelectedTableNr = selectedTableNr;
			if (mySelectedTableNr == tableA) {
				myTable = alarmview.jTable1;
			} else {
				myTable = alarmview.jTable2;
			}
			myModel = model;
		}

		// popup menu is constructed here
		public void valueChanged(ListSelectionEvent le) {
			// Acts only on the final selection event. Selecting a row in one table clears the
			// other, so selectedTable names a single table.
			if (!le.getValueIsAdjusting()) {
				// The source is the selection model whose event is handled, which is the one this
				// listener is attached to.
				ListSelectionModel lm = (ListSelectionModel) le.getSource();

				if (!lm.isSelectionEmpty()) {

					if (mySelectedTableNr == tableA) {
						alarmview.jTable2.clearSelection();
					} else {
						alarmview.jTable1.clearSelection();
					}

					selectedTable = mySelectedTableNr;

					// use the row array to see if hyper links
					// shall be shown
					int[] rowarray = myTable.getSelectedRows();

					if (rowarray.length == 1) {
						AlarmRecord ar = (AlarmRecord) myModel
								.getRow(myTable.getOriginalSelectedRow());
						setPopUpMenu(ar);
					} else {
						alarmview.deactivateHyperlinks();
					}

				}
			}
		}
	}

	/**
	 * Inner class implementing the Mouse interface.
	 * 
	 * @see java.awt.event.MouseAdapter
	 */
	private class TableMouseListener extends MouseAdapter {

		/**
		 * Fixed at construction. Without acknowledgement this always reads jTable1, whatever table
		 * number it was given.
		 */
		private int mySelectedTableNr;
		private AlarmSortedTable myTable;
		private AlarmSortedTableModel myModel;

		public TableMouseListener(int selectedTableNr, AlarmSortedTableModel model) {
			mySelectedTableNr = selectedTableNr;
			if ((mySelectedTableNr == tableA) || !isAckAvailable()) {
				myTable = alarmview.jTable1;
			} else {
				myTable = alarmview.jTable2;
			}
			myModel = model;
		}

		public void mouseClicked(MouseEvent e) {

			// Acts only on right-button clicks, detected by BUTTON3_MASK in the event modifiers.
			if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {

				int[] selectedRows = myTable.getOriginalSelectedRows();

				// With zero or one row selected, the row under the pointer is selected first. A
				// multi-row selection is kept, so the popup applies to all of them. For example,
				// three selected rows give a popup with Details and Help disabled.
				if (selectedRows.length <= 1) {

					Point p = e.getPoint();
					int row = myTable.rowAtPoint(p);
					int col = myTable.columnAtPoint(p);
					myTable.changeSelection(row, col, false, false);
					selectedRows = myTable.getOriginalSelectedRows();

				}

				if (selectedRows.length == 1) {
					alarmview.popupmenuitemDetails.setEnabled(true);
					alarmview.popupmenuitemHelpOnAlarm.setEnabled(true);

					if (isAckAvailable()) {
						if (mySelectedTableNr == tableA) {
							alarmview.popupmenuitemAck.setEnabled(true);
							alarmview.popupmenuitemUnAck.setEnabled(false);
						} else {
							alarmview.popupmenuitemAck.setEnabled(false);
							alarmview.popupmenuitemUnAck.setEnabled(true);
						}
					}

					AlarmRecord ar = (AlarmRecord) myModel
							.getRow(myTable.getOriginalSelectedRow());
					setPopUpMenu(ar);

				} else if (selectedRows.length > 1) {

					if (isAckAvailable()) {
						if (mySelectedTableNr == tableA) {
							alarmview.popupmenuitemAck.setEnabled(true);
							alarmview.popupmenuitemUnAck.setEnabled(false);
						} else {
							alarmview.popupmenuitemAck.setEnabled(false);
							alarmview.popupmenuitemUnAck.setEnabled(true);
						}
					}
					alarmview.popupmenuitemDetails.setEnabled(false);
					alarmview.popupmenuitemHelpOnAlarm.setEnabled(false);
					alarmview.deactivateHyperlinks();
				}
				// The popup opens at the click point in table coordinates.
				showPopupMenu(alarmview.mypopupmenu, myTable,
						(int) (e.getPoint().getX()), (int) (e.getPoint().getY()));
			}
		}
	}

	private class HyperToolLauncher implements ActionListener {

		private Properties props = null;
		private String myCfgFileName = null;

		public HyperToolLauncher(String cfgFileName, Properties properties) {

			props = properties;

			myCfgFileName = cfgFileName;
		}

		/**
		 * Launch the configured tool in EMAS
		 * 
		 * @param event -
		 *            launch the event
		 */
		public void actionPerformed(ActionEvent event) {

			// Launches the configured tool through the main window's application manager, passing
			// the config file and the properties captured when the menu was built.
			MainWindowController mainWindow = EmasGuilibMediator.getReference()
					.getMainWindowReference();

			mainWindow.getApplicationManager().launchTool(myCfgFileName, props);

		}
	}

	private class HyperConfiguration {

		// name and value of the toolName in SYSTEM.properties
		private static final String HYPER_TOOL_KEYS = "HYPER_TOOL_KEYS";

		// define the toolname suffix in SYSTEM.properties
		private static final String NAME_SUFFIX = "_NAME";

		// define the tool config file suffix in SYSTEM.properties
		private static final String FILE_SUFFIX = "_CONFIG";

		// define how hypertool keys split in SYSTEM.properties
		private static final String KEY_DELIMITER = ";";

		/**
		 * System properties from getHyperlinks, including the LDNs entry set there.
		 */
		private Properties props = null;

		public HyperConfiguration(Properties properties) {
			props = properties;
		}

		/**
		 * Read configuration data from properties, and create tool array
		 * 
		 * @return the configured tool
		 */
		public Tool[] getHyperTools() {

			// HYPER_TOOL_KEYS lists tool keys separated by ";". For example, "T1;T2" reads
			// T1_NAME, T1_CONFIG, T2_NAME and T2_CONFIG. A missing name or config becomes text
			// such as "T1_NAME is not defined", so every key still yields a menu item.
			LinkedList hyperToolList = new LinkedList();

			String strHyperTools = props.getProperty(HYPER_TOOL_KEYS);
			// if the key is not found, return an empty array
			if (strHyperTools == null) {
				return new Tool[0];
			}

			String[] hyperKeyArray = strHyperTools.split(KEY_DELIMITER);

			for (int i = 0; i < hyperKeyArray.length; i++) {

				String nameKey = hyperKeyArray[i] + NAME_SUFFIX;
				String hyperToolName = props.getProperty(nameKey, nameKey + " is not defined");

				String configKey = hyperKeyArray[i] + FILE_SUFFIX;
				String hyperToolConfigFile = props.getProperty(configKey, configKey + " is not defined");

				Tool hyperTool = new Tool(hyperKeyArray[i], hyperToolConfigFile, hyperToolName);
				hyperToolList.add(hyperTool);
			}

			return (Tool[]) hyperToolList.toArray(new Tool[0]);
		}

		/**
		 * 
		 * @return sub-properties specific to used application(s)
		 */
		public Properties getSupersedingProperties() {

			// Copies the list entry itself plus each listed property that is defined. For example,
			// "A;B" with only A defined yields SUPERSEDING_PARAMETER_LIST and A. Without the list
			// key, the result is empty.
			Properties tempProp = new Properties();
			String strSupersedingList = props
					.getProperty(SUPERSEDING_PARAMETER_LIST);

			if (strSupersedingList != null) {

				tempProp.put(SUPERSEDING_PARAMETER_LIST,
						strSupersedingList);

				String[] supersedingListArray = strSupersedingList
						.split(KEY_DELIMITER);

				for (int i = 0; i < supersedingListArray.length; i++) {
					String supersedingName = supersedingListArray[i];
					String supersedingValue = props
							.getProperty(supersedingName);
					if (null != supersedingValue) {
						tempProp.put(supersedingName, supersedingValue);
					}
				}
			}

			return tempProp;
		}
	}

	/**
	 * wrapper class for tool properties
	 */
	public class Tool {
		/**
		 * Holds the display name and config file of one hyperlink tool. The key passed to the
		 * three-argument constructor is not stored.
		 */
		private String configFile;
		private String name;

		public Tool() {
		}

		public Tool(String key, String configFile, String name) {
			this.configFile = configFile;
			this.name = name;

		}

		public String getConfigFile() {
			return configFile;
		}

		public void setConfigFile(String configFile) {
			this.configFile = configFile;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	private class PrintAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// A new Printout is made for the table whose row was selected last, table A until a
			// row is selected.
			if (selectedTable == tableA) {
				// The new Printout is kept in printout, so a later page layout works on this
				// table.
				printout = new Printout(alarmview.jTable1,
						getApplication().getLanguageBundle().getString(
								"NEW_ALARMS"));

				printout.print();
				getApplication().bringToFront();
			}

			if (selectedTable == tableB) {
				printout = new Printout(alarmview.jTable2,
						getApplication().getLanguageBundle().getString(
								"ACK_ALARMS"));

				printout.print();
				getApplication().bringToFront();

			}
		}
	}

	private class PageLayoutAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// Reuses the Printout from the last print. Before any print, it creates one for table
			// A.
			if (printout == null) {
				printout = new Printout(alarmview.jTable1,
						getApplication().getLanguageBundle().getString(
								"NEW_ALARMS"));
			}

			printout.pageLayout();
			getApplication().bringToFront();

		}
	}
	
	public void connectionLost() {
		// Only records the loss and shows a status message. Reconnection happens on the next
		// syncAlarmList, reached through a refresh or a rebuild notification.
		node_went_down = true;
        getApplication().setStatus("LINK_IS_DOWN_TRYING_TO_RECONNECT", null);
		
	}
}
