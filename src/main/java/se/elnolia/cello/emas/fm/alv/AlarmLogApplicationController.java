/*
 * Drives the alarm log viewer. init builds the column list, renderers and menu and mouse
 * listeners, then fills the table by fetching an XML alarm log from a server URL and parsing each
 * record. parseFile is the shared reader: in "input" mode each parsed record becomes a table row,
 * and in "output" mode it becomes a text line collected for export. Refresh clears the rows and
 * the counter and repeats the same fill, while print, page layout and preview wrap the live table
 * so event times are printed in default format. State shared across these paths is the table
 * model, the lines vector, totalAlarms and the faultInRecord and runningRefresh flags.
 */
package se.elnolia.cello.emas.fm.alv;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import se.elnolia.cello.emas.fm.common.AlarmSortedTable;
import se.elnolia.cello.emas.fm.common.AlarmSortedTableModel;
import se.elnolia.cello.emas.fm.common.ColorCodedColumns;
import se.elnolia.cello.emas.fm.common.DetailsController;
import se.elnolia.cello.emas.fm.common.DetailsView;
import se.elnolia.cello.emas.fm.common.ParseXML;
import se.elnolia.cello.emas.fm.common.RightCellRenderer;
import se.elnolia.cello.emas.fm.common.RowDataInterface;
import se.elnolia.cello.emas.fm.common.SelectedObjectInterface;
import se.elnolia.cello.emas.fm.common.TimeFormatRenderer;
import se.elnolia.cello.emas.fm.common.TimeFormatter;
import se.elnolia.cello.support.gui.EmasFramework;
import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.cello.support.gui.guilib.infra.AbstractApplicationController;
import se.elnolia.cello.support.gui.guilib.infra.AbstractDialogController;
import se.elnolia.cello.support.gui.guilib.infra.Application;
import se.elnolia.cello.support.gui.guilib.infra.EmasSystemProperties;
import se.elnolia.cello.support.gui.guilib.infra.Printout;
import se.elnolia.cello.support.mgr.TimeConverter;

public class AlarmLogApplicationController extends AbstractApplicationController implements SelectedObjectInterface {

    private AlarmLogApplicationView alarmview;

    /**
     * Holds this controller so the inner action classes can pass it to Printout.preview.
     */
    private AlarmLogApplicationController ac;

    /**
     * The open details dialog, or null; AlarmDetails stops it before opening a new one, and
     * disposeDetailWindow clears it.
     */
    DetailsController openedAlarmDetails = null;

    private String userid;

    boolean retrievingFinished;

    /**
     * parseFile increments this for every record it yields, in either mode and whether or not the
     * record parses; Refresh resets it to zero.
     */
    private int totalAlarms = 0;

    private AlarmSortedTableModel myModelA;

    private PrintAction printAction = new PrintAction();

    private PageLayoutAction pageLayoutAction = new PageLayoutAction();

    /**
     * Created by whichever of print or page layout runs first and then reused by both; preview
     * builds its own Printout instead.
     */
    private Printout printout = null;

    private PrintPreviewAction printPreviewAction = new PrintPreviewAction();

    private ExportAction exportAction = new ExportAction();

    /**
     * Column identifiers in display order; the ACK column, when used, is always last.
     */
    Vector columnNamesA = new Vector();

    Menu1Listener menu1listener;

    Table1MouseLis mytable1MouseLis;

    AlarmDetails myaddinfo;

    Refresh myrefresh;

    /**
     * Export lines filled by parseLineForWriting; ExportAction replaces it with an empty vector
     * before each export.
     */
    private Vector lines = new Vector();

    /**
     * Set when a refresh starts and never cleared; init checks it before showing its own record
     * fault dialog.
     */
    private boolean runningRefresh = false;

    /**
     * True when any record since the last reset failed to parse; only Refresh resets it.
     */
    private boolean faultInRecord = false;
	
    /**
     * Set by getAckStatus; it adds the ACK column and is passed to each AlarmLogRecord so records
     * parse with or without acknowledgement data.
     */
    private boolean ackIsAvailable;

    protected void init() 
    {
	ac = this;
	alarmview = (AlarmLogApplicationView)getView();

	userid = getApplication().getUserId(); 
	// Must run before the column list is built, because the ACK column check below reads the flag
	// it sets.
	getAckStatus();
        alarmview.idValueLabel.setText(userid);

	getApplication().setTitle("ALV_APPLICATION_TITLE", null);

	retrievingFinished = true;

	alarmview.printMenuItem.addActionListener(printAction);
	alarmview.printPreviewMenuItem.addActionListener(printPreviewAction);
	alarmview.exportMenuItem.addActionListener(exportAction);
	alarmview.pageLayoutMenuItem.addActionListener(pageLayoutAction);
	
	// Comma separated column identifiers; for example "SEVERITY, EVENT_TIME" gives two columns
	// after each token is trimmed.
	String columnTags = getString("ALARMLOG_COLUMNS", null).trim();
	
	//Handling if no tags are in the configfile
	if (columnTags.trim().equals(""))
	{
		// A default set of seven identifiers is used when the configured list is blank.
		columnNamesA.addElement("SEVERITY");
    	columnNamesA.addElement("EVENT_TYPE");
    	columnNamesA.addElement("EVENT_TIME");
    	columnNamesA.addElement("MANAGED_OBJECT_INSTANCE");
    	columnNamesA.addElement("PROBABLE_CAUSE");
    	columnNamesA.addElement("SPECIFIC_PROBLEM");
    	columnNamesA.addElement("ADDITIONAL_TEXT");
	}
	else
	{
		StringTokenizer columntok = new StringTokenizer(columnTags, ",", false);
		
		while (columntok.hasMoreTokens()) 
		{
		    // StringTokenizer skips empty fields between adjacent commas, so "A,,B" yields two
		    // columns, but a field of only spaces is added as an empty identifier.
		    columnNamesA.addElement(columntok.nextToken().trim());
		}
	}
	
	
	if(isAckAvailable())
	{
		columnNamesA.addElement("ACK");
	}

	myModelA = new AlarmSortedTableModel();
	myModelA.setColumnIdentifiers(columnNamesA);
	// The renderer lookups below search the table's column model, so the model with its
	// identifiers must be installed first.
	alarmview.jTable1.setModel(myModelA);
	menu1listener = new Menu1Listener();
	mytable1MouseLis = new Table1MouseLis();
	//POPUPMENU LISTENERS 
	alarmview.jMenuAlarm.addMenuListener(menu1listener);
	alarmview.jTable1.addMouseListener(mytable1MouseLis);

	// Attach Renderer to the Column PerceivedSeverity
	alarmview.jTable1.getColumnModel().getColumn(0).setCellRenderer(new ColorCodedColumns());
	String rightAligned = getString("RIGHT_ALIGNED_COLUMNS", null).trim();
	//Handling if no tags are in config file
	if (!(rightAligned.trim().equals("")))
		{
			// Each listed identifier gets a right-aligned renderer; the names are matched against
			// the column identifiers.
			StringTokenizer columnRightTok = new StringTokenizer(rightAligned, ",", false);

			while (columnRightTok.hasMoreTokens()) 
			{	
				try
				{
	   				// A name that matches no column identifier makes getColumn throw, and that
	   				// name is silently skipped.
	   				TableColumn x = alarmview.jTable1.getColumn(columnRightTok.nextToken().trim());
	   				x.setCellRenderer(new RightCellRenderer());
				}
				catch(Exception exep)
				{
					
				}
			}	
		}

	try
	{
	// The column is looked up by identifier, so if EVENT_TIME is not among the configured columns
	// the lookup throws and only an error is logged.
	TableColumn x = alarmview.jTable1.getColumn("EVENT_TIME");	
	x.setCellRenderer(new TimeFormatRenderer());
	}
	catch(Exception exep)
	{
		
		Log.logError("Error occured while setting cell renderer");
	}

	myaddinfo = new AlarmDetails();
	myrefresh = new Refresh();
	alarmview.jMenuItemDetails.addActionListener(myaddinfo);
	alarmview.jMenuItemRefresh.addActionListener(myrefresh);
	alarmview.popupmenuitemDetails.addActionListener(myaddinfo);
	// Runs only after all renderers and listeners are attached, and it sets faultInRecord, which
	// is checked next.
	processAlarmList();

	// Covers the initial load only; Refresh shows the same dialog itself after each reload.
	if (!runningRefresh && faultInRecord) 
	{
		showMessageDialogForEventLogRecordFault();
	}
    }

    protected void beforeVisible() 
    {
	alarmview.setHelpOnWindowKey();
    }

    protected void afterVisible() 
    {
    }

    /**
     * Stamps the current time, appends all rows, sorts once and shows the record count in
     * brackets, for example "[12]"; the count also includes records that failed to parse.
     */
    void processAlarmList() 
    {
	setTheTime();
	parseFile("input");
	alarmview.jTable1.sort();
	alarmview.TopLabel2.setText("["+totalAlarms+"]");
    }
    private void getAckStatus() 
    {
		// Only the exact string "Yes" after trimming enables acknowledgement; any other value
		// leaves the flag at its default false.
		String columnTag = getString("ACKNOWLEDGEMENT_USED", null).trim();
		if(columnTag.equals("Yes")) 
		{
			ackIsAvailable = true;
		}
	}     
    private boolean isAckAvailable() 
    {       
		return ackIsAvailable; 
	}

    
    /**
     * io must be "input", which adds rows to the table, or "output", which collects export lines.
     * Any other value only logs an error for each record. Returns false when the log can't be read.
     */
    private boolean parseFile(String io) 
    {
	URL xmlURL = null;

	try 
	{
	    // The log path defaults to /logfiles/alarm_log.xml and is combined with a host below.
	    String name = EmasSystemProperties.getProperty("alarmlogFile", "/logfiles/alarm_log.xml");
	    String debuggingOn = EmasSystemProperties.getProperty("debugging", "false");

	    // Unless debugging is exactly "false", the host comes from the hostAddress property
	    // instead of the framework base URL. Only the protocol, host and port are taken from
	    // either URL, and the path is replaced by name.
	    if (debuggingOn.equals("false")) 
	    {
		URL emasURL = EmasFramework.getEmasBaseUrl();
		xmlURL = new URL(emasURL.getProtocol(), emasURL.getHost(), emasURL.getPort(), name);
	    } 
	    else 
	    {
		URL hostnameURL = new URL(EmasSystemProperties.getProperty("hostAddress"));
		xmlURL = new URL(hostnameURL.getProtocol(), hostnameURL.getHost(), hostnameURL.getPort(), name);
	    }
    
	    Log.trace("Get alarm log file from " + xmlURL);

	    ParseXML parser = new ParseXML();
	    // parse returns an Iterator over the record contents.
	    Iterator iterator = parser.parse(new InputSource(xmlURL.openStream()), "RecordContent");

	    while (iterator.hasNext()) 
	    {
		String content = (String)iterator.next();
		// Counted before dispatch, so every record counts in either mode, even one that fails to
		// parse.
		totalAlarms++;

		if (io.equals("input"))
		{
		    parseLineForReading(content);
		}
		else if (io.equals("output")) 
		{
		    parseLineForWriting(content);
		} 
		else 
		{
		    Log.logError("This shouldn't happen; error in parsing");
		}
	    }
	    // Returns true even when some records failed; those failures show up only through
	    // faultInRecord.
	    return true;
	} 
	catch (MalformedURLException me) 
	{
	    reportException(me, "ERROR_XML", null);
	} 
	catch (FileNotFoundException fnfe) 
	{
	    // This handler must stay above the IOException one because FileNotFoundException is a
	    // subclass; a missing log reports ERROR_FNF.
	    reportException(fnfe, "ERROR_FNF", null);
	} 
	catch (IOException ioe) 
	{
	    reportException(ioe, "ERROR_PARSE", null);
	} 
	catch (ParserConfigurationException e) 
	{
	    reportException(e, "ERROR_PARSE", null);
	} 
	catch (SAXException e) 
	{
	    reportException(e, "ERROR_PARSE", null);
	}
	// Reached only after an exception was reported; rows and the count from records read before
	// the failure remain.
	return false;
    }

    /**
     * A record is added to the table only when isRecordParsed returns true. Otherwise
     * faultInRecord is set so a dialog is shown later.
     */
    private void parseLineForReading(String in) 
    {
	AlarmLogRecord lr = new AlarmLogRecord(in,isAckAvailable());

	if (lr.isRecordParsed()) 
	{
	    // Rows are appended unsorted; processAlarmList sorts once after the whole log is read.
	    myModelA.addRowNoUpdate(lr);
	} 
	else
	{
	    faultInRecord = true;
	}
    }

    private void showMessageDialogForEventLogRecordFault() 
    {
	showMessageDialog("ERROR_XML", null, "ERROR_TITLE", null, JOptionPane.ERROR_MESSAGE, null);
    }

    private void parseLineForWriting(String in) 
    {
	AlarmLogRecord lr = new AlarmLogRecord(in,isAckAvailable());
	// A record that fails to parse is left out of the export without setting faultInRecord, so no
	// dialog follows an export.
	if (lr.isRecordParsed()) 
	{
	    lines.addElement(lr.getLineForWriting());
	}
    }

    private void disableAlarmMenuItems() 
    {
	alarmview.jMenuItemDetails.setEnabled(false);
    }

    public boolean canStop() 
    {
	return true;
    }

    public void setTheTime() 
    {
	String timeString = new TimeConverter().getCurrentTime();
	alarmview.TopLabel4.setText(timeString);
    }

    public RowDataInterface getSelectedObject() 
    {
	RowDataInterface tmpRecord = null; 
	// The selected view row is mapped through getOriginalRow to the model index, because sorting
	// reorders the view.
	int selectedIndex = alarmview.jTable1.getOriginalRow(alarmview.jTable1.getSelectedRow());
	tmpRecord = (RowDataInterface)myModelA.getRow(selectedIndex);
	return tmpRecord;
    }

    public void disposeDetailWindow() 
    {
	openedAlarmDetails = null;
    }

    public AbstractDialogController startDialog(boolean modal, String titleKey, Object[] titleArgs, Class dialogViewClass, Class dialogControllerClass) 
    {
	// Change cursor from waiting to default.
	getApplication().setCursor(Application.DEFAULT_CURSOR);

	// Forwards to the six-argument super.startDialog with a null argument array.
	return super.startDialog(modal, titleKey, titleArgs, dialogViewClass, dialogControllerClass, (Object[][])null);
    }

    public void stopApp() 
    {
	// Delegates to viewClosing, which asks the application manager to exit.
	viewClosing();
    }

    protected void viewClosing() 
    {
	getApplicationManager().exitApplicationEMTApp();
    }

  /**
   * handle the print action for the Alarm Log Viewer
   */
    private class PrintAction implements ActionListener 
    {
	public void actionPerformed(ActionEvent event) 
	{
	    // Creates the shared Printout on first use, so later prints and page layouts reuse the
	    // same wrapped table.
	    if (printout == null) 
	    {
		printout = new Printout(new PrintableAlarmSortedTable(alarmview.jTable1), getApplication().getLanguageBundle().getString("ALARM_LOG"));
	    }
	    printout.print();
	    // bring the application back to front after printing
	    getApplication().bringToFront();
	}
    }

/**
 * Wrapper to AlarmSortedTable
 * Change the EventTime column format to default format
 * 
 */
    private class PrintableAlarmSortedTable extends AlarmSortedTable 
    {
	private static final long serialVersionUID = 2614164389320712952L;
	private AlarmSortedTable decoratedTable = null;

	public PrintableAlarmSortedTable(AlarmSortedTable table) 
	{
	    // Each override below forwards to the wrapped table, so printing reads the live view's
	    // columns and rows; inherited behaviour is used only while decoratedTable is null.
	    decoratedTable = table;
	}

	public TableColumnModel getColumnModel() 
	{
	    if (decoratedTable == null) 
            {
	    	return super.getColumnModel();
	    } 
            else 
            {
		return decoratedTable.getColumnModel();
	    }    
	}

	public int getRowCount() 
	{
	    if (decoratedTable == null) 
            {
		return super.getRowCount();
	    } 
            else 
            {
		return decoratedTable.getRowCount();
	    }
	}

	public Object getValueAt(int row, int column) 
	{
	    if (decoratedTable == null) 
            {
		return super.getValueAt(row, column);
	    } 
            else 
            {
		// Null cells print as empty strings, and EVENT_TIME values are reformatted here, which
		// changes only what is printed, not the table.
		Object obj = decoratedTable.getValueAt(row, column);
		if (obj == null) 
                {
		    return "";
		} 
                else 
                {
                	// Change format of EventTime
			if (decoratedTable.getColumnName(column).equals("EVENT_TIME")) 
                	{
		    		obj = TimeFormatter.setTimeFormat(obj);
			}
		    return obj;
		}
	    }
	}
    }

  /**
   * handel page layout action for the alarm log viewer
   */
    private class PageLayoutAction implements ActionListener 
    {
	public void actionPerformed(ActionEvent event) 
	{
	    if (printout == null) 
	    {
		printout = new Printout(new PrintableAlarmSortedTable(alarmview.jTable1), getApplication().getLanguageBundle().getString("ALARM_LOG"));
	    }
	    printout.pageLayout();
	    // bring the application back to front after page layout
	    getApplication().bringToFront();
	}
    }

  /* PrintPreviewAction
   * handle the print preview action for the Alarm Log Viewer
   */
    private class PrintPreviewAction implements ActionListener 
    {
	public void actionPerformed(ActionEvent event) 
	{
	    // Builds a new local Printout on each preview, leaving the shared printout field unused.
	    Printout printout = new Printout(new PrintableAlarmSortedTable(alarmview.jTable1), getApplication().getLanguageBundle().getString("ALARM_LOG"));
	    printout.preview(ac, "PRINT_ALARM_LOG", 0);
	}
    }

  /* ExportAction
   * handle the export action for the Alarm Log Viewer
   */
    private class ExportAction implements ActionListener 
    {
	public void actionPerformed(ActionEvent event) 
	{
	    String defaultPath = System.getProperty("user.home");
	    
	    // An unset user.home falls back to an empty start path for the file chooser.
	    if (defaultPath == null)
	    {
	    	Log.logError("Error retrieving user home directory");
	    	defaultPath = "";
	    }
	    
	    JFileChooser fileChooser = new JFileChooser(defaultPath);
	    int status = fileChooser.showSaveDialog(alarmview);

	    // Any result other than approval, such as cancel, ends the action without reading or
	    // writing anything.
	    if (status == JFileChooser.APPROVE_OPTION) 
            {

		File file = fileChooser.getSelectedFile();

		try 
                {
		    // The log file is read again from the server rather than from the table contents. The
		    // export therefore ignores the current sorting. Each export starts with no lines, and
		    // a log that can't be read writes no file.
		    lines = new Vector();
		    if (!parseFile("output"))
		    {
			return;
		    }

		    // try-with-resources closes the writer even when a write fails, and the IOException is
		    // then logged below. Lines are written as getLineForWriting returns them, with no
		    // separator added.
		    try (FileWriter filewriter = new FileWriter(file))
		    {
			for (int i = 0; i < lines.size(); i++) 
			{
			    String writeLine = (String)lines.elementAt(i);
			    filewriter.write(writeLine, 0, writeLine.length());
			}
		    }
		    // Shown only after every line was written and the writer closed without error.
		    showMessageDialog("FILE_SAVED", null, "SAVED_TITLE", null, JOptionPane.INFORMATION_MESSAGE, null);
                } 
                catch (IOException ioe) 
                {
		    Log.logError("Input/output exception while saving file");
		}
	    }
	}
    }

  /*
   * Table1MouseLis
   * Selects the clicked row and shows the popup menu on right click
   */
    private class Table1MouseLis extends MouseAdapter 
    {
	public void mouseClicked(MouseEvent e) 
	{

	    // Only a right-button click selects the cell under the pointer and opens the popup;
	    // changeSelection with both flags false replaces any existing selection.
	    if ((e.getModifiers() & (InputEvent.BUTTON3_MASK)) == InputEvent.BUTTON3_MASK) 
	    {
		Point p = e.getPoint();
		int row = alarmview.jTable1.rowAtPoint(p);
		int col = alarmview.jTable1.columnAtPoint(p);
		alarmview.jTable1.changeSelection(row, col, false, false);
		alarmview.popupmenuitemDetails.setEnabled(true);
		showPopupMenu(alarmview.mypopupmenu, alarmview.jTable1, (int)e.getPoint().getX(), (int)e.getPoint().getY());
	    }
	}
    }

  /*
   * AlarmDetails
   * Controls the view in, details window
   */
    private class AlarmDetails implements ActionListener 
    {
	public void actionPerformed(ActionEvent event) 
	{
	    // Clears the status bar, stops any details dialog already open, then opens a new non-modal
	    // one, so at most one dialog is tracked at a time.
	    getApplication().setStatus("", null);

	    if (openedAlarmDetails != null) 
            {
		openedAlarmDetails.stopDialog();
	    }

	    openedAlarmDetails = (DetailsController)startDialog(false, "ALARM_DETAILS_TITLE", null,
		    DetailsView.class, DetailsController.class);
	}
    }

  /*
   * Refresh
   * clears the table and repopullates it by parsing the log file,
   * also adds details to status bar
   */
    private class Refresh implements ActionListener 
    {
	public void actionPerformed(ActionEvent event) 
	{
	    // runningRefresh stays true from here on; faultInRecord is reset so only faults from this
	    // reload count.
	    runningRefresh = true;
	    faultInRecord = false;
	    getApplication().setStatus("STATUS_ALARMLOG_REBUILD", null);

	    // Rows and the counter are cleared before re-reading; otherwise both would keep growing
	    // with each refresh.
	    if (alarmview.jTable1.getModel().getRowCount() != 0) 
            {
		myModelA.removeAllRows();
	    }

	    totalAlarms = 0;
	    processAlarmList();
	    getApplication().setStatus("", null);

	    // faultInRecord was set during the processAlarmList call above if any record failed to
	    // parse.
	    if (faultInRecord) 
            {
		showMessageDialogForEventLogRecordFault();
	    }
	}
    }

    private class Menu1Listener implements MenuListener 
    {
	public void menuSelected(MenuEvent e) 
	{
	    int numSelectedRowsTable[] = alarmview.jTable1.getSelectedRows();

	    // Details is enabled only when exactly one row is selected; no selection or several
	    // selected rows disable it.
	    if (numSelectedRowsTable.length == 0) 
	    {
		disableAlarmMenuItems();
	    } 
            else if (alarmview.jTable1.getSelectedRow() != -1) 
            {
		if (numSelectedRowsTable.length == 1) 
		{
		    alarmview.jMenuItemDetails.setEnabled(true);
		} 
                else if (numSelectedRowsTable.length > 1) 
		{
		    alarmview.jMenuItemDetails.setEnabled(false);
		}
	    }
	}
 
	public void menuDeselected(MenuEvent e) 
	{
	}

	public void menuCanceled(MenuEvent e) 
	{
	}
    }
}
