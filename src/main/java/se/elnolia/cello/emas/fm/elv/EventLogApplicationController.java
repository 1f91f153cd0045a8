/*
 * Builds and runs an event log window over the view's package-level components. init wires the
 * listeners, installs a sorted table model with three column keys and then loads the log. Loading
 * reads an XML document from a URL built from system properties and takes each "RecordContent"
 * value from ParseXML. Each value becomes an EventLogRecord, which is either added as a table row
 * or, in export mode, turned into a text line. The inner listeners share the controller's fields:
 * totalEvents, lines, faultInRecord, runningRefresh, printout and openedEventDetails.
 */
package se.elnolia.cello.emas.fm.elv;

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
import se.elnolia.cello.emas.fm.common.DetailsController;
import se.elnolia.cello.emas.fm.common.DetailsView;
import se.elnolia.cello.emas.fm.common.ParseXML;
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

/**
 * getSelectedObject lets the details dialog read the record of the selected row, mapped from the
 * sorted view back to the model.
 */
public class EventLogApplicationController extends AbstractApplicationController implements SelectedObjectInterface {
    private EventLogApplicationView alarmview;
    /**
     * Holds this, because the inner PrintPreviewAction must pass the outer controller and `this`
     * there is the listener.
     */
    private EventLogApplicationController ac;
    /**
     * Last details dialog opened by EventDetails, which stops it before it opens a new one;
     * disposeDetailWindow sets it back to null.
     */
    DetailsController openedEventDetails = null;
    /**
     * Counts every RecordContent value read, including records that fail to parse. With 10 records
     * and 2 failures the label shows [10] while the table has 8 rows. Only Refresh sets it back to
     * zero.
     */
    private int totalEvents = 0; 

    
    private AlarmSortedTableModel myModelA;
    
    private PrintAction printAction = new PrintAction();
    private PrintPreviewAction printPreviewAction = new PrintPreviewAction();
    private PageLayoutAction pageLayoutAction = new PageLayoutAction();
	/**
	 * Created on first use and shared by PrintAction and PageLayoutAction, so a page layout chosen
	 * once is used by later prints; preview builds its own instance.
	 */
	private Printout printout = null;
    private ExportAction exportAction = new ExportAction();
    
    
    /**
     * These identifiers double as column names, and "EVENT_TIME" must match the lookup in init and
     * the check in PrintableAlarmSortedTable.getValueAt.
     */
    Vector columnNamesA = new Vector();

    Menu1Listener menu1listener;
    Table1MouseLis mytable1MouseLis;
    EventDetails myaddinfo;
    Refresh myrefresh;

    /**
     * Export buffer that only the "output" mode of parseFile fills.
     */
    private Vector lines = new Vector();
    /**
     * Set by Refresh, which shows its own fault dialog; init shows the dialog only while this is
     * false.
     */
    private boolean runningRefresh = false;
    /**
     * Set when any record fails to parse in "input" mode; Refresh clears it before it reloads.
     */
    private boolean faultInRecord = false;
 
    @Override
    protected void init() {
    	
        ac = this;

        alarmview = (EventLogApplicationView) getView();

        String userid = getApplication().getUserId();
        alarmview.idValueLabel.setText(userid);
        
        getApplication().setTitle("ELV_APPLICATION_TITLE", null);
        
        alarmview.printMenuItem.addActionListener(printAction);
        alarmview.printPreviewMenuItem.addActionListener(printPreviewAction);
        alarmview.pageLayoutMenuItem.addActionListener(pageLayoutAction);
        alarmview.exportMenuItem.addActionListener(exportAction);
        
        columnNamesA.addElement("EVENT_TIME");
        columnNamesA.addElement("EVENT_EVENT_TYPE");
        columnNamesA.addElement("SPECIFIC_EVENT");
          
        myModelA = new AlarmSortedTableModel();
        myModelA.setColumnIdentifiers(columnNamesA);        
        alarmview.jTable1.setModel(myModelA);
           
        menu1listener =              new Menu1Listener();
        mytable1MouseLis =           new Table1MouseLis();

        alarmview.jMenuEvent.addMenuListener(menu1listener);
        alarmview.jTable1.addMouseListener(mytable1MouseLis);
        
        try {
	        // getColumn looks the column up by identifier and throws if none matches; the catch
	        // only logs, and the table then shows the raw time values.
	        TableColumn x = alarmview.jTable1.getColumn("EVENT_TIME");
	        x.setCellRenderer(new TimeFormatRenderer());
        } catch (Exception exep) {
        	Log.logError("Error occured while setting cell renderer");
        }
            
        myaddinfo =                 new EventDetails();
        myrefresh =                 new Refresh();

        alarmview.jMenuItemDetails.addActionListener(myaddinfo);
        alarmview.jMenuItemRefresh.addActionListener(myrefresh);

        alarmview.popupmenuitemDetails.addActionListener(myaddinfo);

        // The load runs last so that every listener is wired first and the fault check below sees
        // the result of this first load.
        processEventList();
		
        if(!runningRefresh && faultInRecord) {
			showMessageDialogForEventLogRecordFault();
		}
    }

	@Override
    protected void beforeVisible() {
    	alarmview.setHelpOnWindowKey();
    }
    
	@Override
    protected void afterVisible() {

    }

    /**
     * Neither clears the table nor resets totalEvents, so a caller that reloads must do both
     * first, as Refresh does.
     */
    void processEventList() {
        setTheTime();
        
        parseFile("input");
        
        alarmview.TopLabel2.setText("[" + totalEvents + "]");
    }

	/**
	 * Returns false when the log can't be read.
	 */
	private boolean parseFile(String io) {
		// Takes "input" to fill the table or "output" to fill lines; any other value logs once per
		// record but still counts it. If a read fails partway, rows already added stay.
		URL xmlURL = null;
        
		try {	
			String name = EmasSystemProperties
					.getProperty("eventlogFile", "/logfiles/event_log.xml");
			
			String debuggingOn = EmasSystemProperties.getProperty("debugging","false");
						
			// Only the exact string "false", which is also the default, uses the framework base
			// URL. Any other value reads the hostAddress property instead.
			if (debuggingOn.equals("false")) {	
				URL emasURL = EmasFramework.getEmasBaseUrl();
		        xmlURL = new URL(emasURL.getProtocol(), emasURL.getHost(), emasURL.getPort(), name);
			} else {
				
				// This getProperty method from EmasSystemProperties class returns a URL as string
		        URL hostnameURL = new URL(EmasSystemProperties.getProperty("hostAddress"));
		        xmlURL = new URL(hostnameURL.getProtocol(), hostnameURL.getHost(), hostnameURL.getPort(), name);
			}

			Log.trace("Get alarm log file from " + xmlURL);
	        
			ParseXML parser = new ParseXML();
			Iterator iterator = parser.parse(new InputSource(xmlURL.openStream()),"RecordContent");
	
	        while(iterator.hasNext()) {
	        	// The count goes up before the mode is checked, so records that fail to parse are
	        	// counted too.
	        	totalEvents++;
				String content = (String) iterator.next();
				
		        if(io.equals("input")) {
		        	parseLineForReading(content);
		        	
		        } else if (io.equals("output")) {
		        	parseLineForWriting(content);

		        } else {
		        	Log.logError("This shouldn't happen; error in parsing");
		        }	        		  
	        }
	        return true;
		} catch (MalformedURLException me) {
			reportException(me, "ERROR_XML", null);
			
		} catch (FileNotFoundException fnfe) {
			reportException(fnfe, "ERROR_FNF", null);
		
		} catch (IOException ioe) {
			reportException(ioe, "ERROR_PARSE", null);

		} catch (ParserConfigurationException e) {
			reportException(e, "ERROR_PARSE", null);

		} catch (SAXException e) {
			reportException(e, "ERROR_PARSE", null);

		}
		return false;
	}
    
    private void parseLineForReading(String in) {
    	EventLogRecord lr = new EventLogRecord(in);
       	
    	// A record goes into the table only when isRecordParsed() returns true; a false result
    	// marks the load as faulty.
    	if (lr.isRecordParsed()) {
           	addAlarmToTableA(lr);
        } else {
        	faultInRecord = true;
        } 	
    }
    
    /**
     * Unlike the reading path, a record that fails here is skipped without setting faultInRecord.
     */
    private void parseLineForWriting(String in) {
    	EventLogRecord lr = new EventLogRecord(in);
    	if (lr.isRecordParsed()) {
    		lines.addElement(lr.getLineForWriting());
    	}
    }  
     
    private void showMessageDialogForEventLogRecordFault() {
    	showMessageDialog("ERROR_XML", null, "ERROR_TITLE", null, JOptionPane.ERROR_MESSAGE, null);
    }
    
    private void addAlarmToTableA(EventLogRecord logRecord) {
        myModelA.addRowNoUpdate(logRecord);
    }

    /**
     * Asks for an ID until it is accepted or the dialog is cancelled. Only an accepted ID updates
     * the label, and the status line is cleared at the end.
     */
    public void setUserID() {
        boolean correctUserID = false;

        do {
            Object userID = showInputDialog("USERIDDIALOG", null, "USERIDDIALOG_TITLE", null,
            		JOptionPane.PLAIN_MESSAGE, null, null, null);

            if (userID != null) {
                String useridTemp = userID.toString();

                // Accepts lengths 5 to 30, so "ab12" (4 characters) is rejected and the dialog
                // asked again.
                if ((useridTemp.length() <= 4) || (useridTemp.length() > 30)) {
                    getApplication().setStatus("CORRECT_USERID_MSG", null);
                } else {
                    char[] useridArray = useridTemp.toCharArray();

                    for (int i = 0; i < useridTemp.length(); i++) {
                        // Allows ASCII a-z (97-122), A-Z (65-90) and 0-9 (48-57) only; "user_01"
                        // fails at '_'.
                        if (((useridArray[i] >= 97) && (useridArray[i] <= 122)) ||
                                ((useridArray[i] >= 65) && (useridArray[i] <= 90)) ||
                                ((useridArray[i] >= 48) && (useridArray[i] <= 57))) {
                            correctUserID = true;
                        } else {
                            // Stops at the first bad character; since the flag is false, the outer
                            // loop asks again.
                            correctUserID = false;
                            getApplication().setStatus("CORRECT_USERID_MSG", null);

                            break;
                        }
                    }

                    if (correctUserID) {
                        alarmview.idValueLabel.setText(useridTemp);
                    }
                }
            } else {
                // A null result means the dialog was cancelled; setting the flag ends the loop and
                // leaves the current ID as it is.
                correctUserID = true;
            }
        } while (!correctUserID);

        getApplication().setStatus("", null);
    }
    
    private void disableAlarmMenuItems() {
        alarmview.jMenuItemDetails.setEnabled(false);
    }

	@Override
    public boolean canStop() {
        return true;
    }    

    public void setTheTime() {
        final TimeConverter tc = new TimeConverter();
        String timeString = tc.getCurrentTime();
        alarmview.TopLabel4.setText(timeString);
    }
    
    public RowDataInterface getSelectedObject() {
        EventLogRecord tmpRecord = null;
        
        // The table is sorted, so the view row index is converted to the model row before the
        // record is read.
        int selectedIndex = alarmview.jTable1.getOriginalRow(alarmview.jTable1.getSelectedRow());
        tmpRecord = (EventLogRecord)myModelA.getRow(selectedIndex);
        return tmpRecord;        
    }

    //dispose of the Controller instance
    public void disposeDetailWindow(){
    	openedEventDetails = null;  
    }    
        
    public AbstractDialogController startDialog(boolean modal,
            String titleKey,
            Object[] titleArgs,
            Class dialogViewClass,
            Class dialogControllerClass) {    	
    	// Resets the cursor before the dialog opens, then passes null for the extra dialog
    	// arguments.
    	getApplication().setCursor(Application.DEFAULT_CURSOR);
    	return super.startDialog(modal, titleKey, titleArgs, dialogViewClass, dialogControllerClass, (Object[][]) null);
    }
    
    public void stopApp() {
        viewClosing();
    }

	protected void viewClosing() {
		getApplicationManager().exitApplicationEMTApp(); 
	}

    private class PrintAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if(printout == null) {
				printout = new Printout(new PrintableAlarmSortedTable(alarmview.jTable1),
						getApplication().getLanguageBundle().getString("EVENT_LOG"));
			}
			printout.print();
			getApplication().bringToFront();		
		}
	}    
    
    /**
     * Passes the live table's column model, row count and values through to the printout. Empty
     * cells become "" and EVENT_TIME values go through TimeFormatter.
     */
    private class PrintableAlarmSortedTable extends AlarmSortedTable {
		private static final long serialVersionUID = -2079301921655065813L;

    	private AlarmSortedTable decoratedTable = null;
    	
    	public PrintableAlarmSortedTable(AlarmSortedTable table) {
    		decoratedTable = table;
    	}
    	
		public TableColumnModel getColumnModel() {
			// Fields are assigned only after the superclass constructor returns, so any call
			// during that constructor sees a null decoratedTable and falls back to super.
			if(decoratedTable == null) {
				return super.getColumnModel();
			}
			return decoratedTable.getColumnModel();
		}

		public int getRowCount() {
			if(decoratedTable == null) {
				return super.getRowCount();
			}
			return decoratedTable.getRowCount();
		}

		public Object getValueAt(int row, int column) {
			if(decoratedTable == null) {
				return super.getValueAt(row, column);
			}
			Object obj = decoratedTable.getValueAt(row, column);
			if(obj == null) {
				return "";
			}
			if (decoratedTable.getColumnName(column).equals("EVENT_TIME")) {
				obj = TimeFormatter.setTimeFormat(obj);
			}

			return obj;
		}
    }
    
    private class PageLayoutAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if(printout == null) {
				printout = new Printout(new PrintableAlarmSortedTable(alarmview.jTable1),
						getApplication().getLanguageBundle().getString("EVENT_LOG"));
			}
			printout.pageLayout();
			getApplication().bringToFront();
		}
	}   
    
    private class PrintPreviewAction implements ActionListener {	
		public void actionPerformed(ActionEvent e) {
			// Each preview uses a new Printout in this local variable, which hides the shared
			// field, so preview settings never reach print or page layout.
			Printout printout = new Printout(new PrintableAlarmSortedTable(alarmview.jTable1),
					getApplication().getLanguageBundle().getString("EVENT_LOG"));
			printout.preview(ac, "PRINT_EVENT_LOG", 0);
		}
	}
    
    private class ExportAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {  			
    		String defaultPath = System.getProperty("user.home"); 
            
            if(defaultPath == null) {
            	Log.logError("Error retrieving user home directory");
            	defaultPath = "";
            }
            
    		JFileChooser fileChooser = new JFileChooser(defaultPath);
    		int status = fileChooser.showSaveDialog(alarmview);
    		    		
    		if(status == JFileChooser.APPROVE_OPTION) {
    			File file = fileChooser.getSelectedFile();
    			try {
    				// Export reads the log file again in "output" mode and does not use the table
    				// rows. It also adds to totalEvents, so a later refresh resets that counter.
    				// Each export starts with no lines, and a log that can't be read writes no file.
    				lines = new Vector();
    				if (!parseFile("output")) {
    					return;
    				}
    				// FileWriter overwrites an existing file, and try-with-resources closes it.
    				// Lines are written as they are with no separator added between them.
    				try (FileWriter filewriter = new FileWriter(file)) {
    					for(int i=0;i<lines.size();i++) {
    						String writeLine = (String) lines.elementAt(i);
    						filewriter.write(writeLine, 0, writeLine.length());
    					}
    				}
    				
    				showMessageDialog("FILE_SAVED", null, "SAVED_TITLE", null, JOptionPane.INFORMATION_MESSAGE, null);
    				    				
    			} catch (IOException ioe) {
    				Log.logError("Input/output exception while saving file");
    			}

    		}
    	}
    }
    
    private class Table1MouseLis extends MouseAdapter {
        public void mouseClicked(final MouseEvent e) {
            // Right-click only: it first selects the cell under the pointer so that Details acts
            // on the clicked row, then opens the popup there.
            if((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
                Point p = e.getPoint();
                int row = alarmview.jTable1.rowAtPoint(p);
                int col = alarmview.jTable1.columnAtPoint(p);
                alarmview.jTable1.changeSelection(row, col, false, false);
                alarmview.popupmenuitemDetails.setEnabled(true);
                showPopupMenu(alarmview.mypopupmenu, alarmview.jTable1,
                (int) e.getPoint().getX(),
                (int) e.getPoint().getY());
            }
        }
    }
	/**
	 * Opens the event details dialog, closing any one already open.
	 * */	
    private class EventDetails implements ActionListener {	
			public void actionPerformed(ActionEvent e) {			
				getApplication().setStatus("", null);
				if(openedEventDetails != null) {
					openedEventDetails.stopDialog();
				} 
				
				// The cast needs startDialog to return an instance of the controller class passed
				// in. The dialog is non-modal, so it is kept here so the next open can stop it.
				openedEventDetails = (DetailsController)startDialog(false,	"EVENT_DETAILS_TITLE",
						null, DetailsView.class, DetailsController.class);			
			}
	}    

    private class Refresh implements ActionListener {
    	public void actionPerformed(ActionEvent e) {
    		// Order matters: the flags are cleared and the rows and counter reset before the
    		// reload, so the fault dialog and the count reflect only this load.
    		runningRefresh = true;
    		faultInRecord = false;
    		getApplication().setStatus("STATUS_EVENTLOG_REBUILD", null);
    		
            if(alarmview.jTable1.getModel().getRowCount() != 0) {
                myModelA.removeAllRows();
            } 
            
			totalEvents = 0;
			processEventList();

			getApplication().setStatus("", null);
			
			if(faultInRecord) {
				showMessageDialogForEventLogRecordFault();
			}
			
			// Rows were added after the last sort, so the view sorts again once loading ends.
			alarmview.reSortTable();
      }    	
    }

    private class Menu1Listener implements MenuListener {
        /**
         * Details is enabled only when exactly one row is selected; no selection or several rows
         * disable it.
         */
        public void menuSelected(final MenuEvent e) {
            int[] numSelectedRowsTable = alarmview.jTable1.getSelectedRows();

            if (numSelectedRowsTable.length == 0) {
                disableAlarmMenuItems();
            } else if (alarmview.jTable1.getSelectedRow() != -1) {
                if (numSelectedRowsTable.length == 1) {
                    alarmview.jMenuItemDetails.setEnabled(true);
                } else if (numSelectedRowsTable.length > 1) {
                    alarmview.jMenuItemDetails.setEnabled(false);
                }
            }
        }

        public void menuDeselected(final MenuEvent e) {}
        public void menuCanceled(final MenuEvent e) {}
    }

}
