/*
 * Exports alarm rows to a semicolon-separated text file that the user picks in a save dialog when
 * the export button fires. The constructor sets whether the acknowledgement columns are included.
 * That flag picks both the attribute keys in myAlarmAttributes and the header labels in
 * createHeader, so the two lists must keep the same order. actionPerformed builds a header line,
 * then one line per row of myModelA and, in the active-alarm case, of myModelB, and writes the
 * whole text at once. Each model is read while its monitor is held.
 */
package se.elnolia.cello.emas.fm.am;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;

import se.elnolia.cello.emas.fm.common.AlarmSortedTableModel;
import se.elnolia.cello.support.gui.guilib.comp.Log;

/**
 * This is a Class class which exports file to a specified path. export button 
 * could be clicked in Active alarm window and Log window
 */
public class ExportActionClass implements ActionListener
{
    private AlarmApplicationView alarmview; 
    /**
     * Keys read from each AlarmRecord, in output column order: 18 with the acknowledgement
     * columns, 14 without. They must match the labels written by createHeader one for one.
     */
    private String[] myAlarmAttributes;
    private AlarmSortedTableModel myModelA;
    /**
     * Second source of rows, exported after myModelA. Only the active-alarm constructor sets it,
     * and it is read only when ackIsAvailable is true.
     */
    private AlarmSortedTableModel myModelB;
    private ResourceBundle myBundle;
    /**
     * Set in the constructors and not changed afterwards. It decides the attribute list, the
     * header columns and whether myModelB is exported.
     */
    private boolean ackIsAvailable;
    
    /**
     * Constructor for active alarm window
     * 
     * @param modelA
     * @param modelB
     * @param alarmview
     * @param bundle
     */
    public ExportActionClass(AlarmSortedTableModel modelA, AlarmSortedTableModel modelB, AlarmApplicationView alarmview, ResourceBundle bundle )
    {
        this.myModelA = modelA;
        this.myModelB = modelB;
        this.alarmview =alarmview;
        this.myBundle=bundle;
        this.ackIsAvailable = true;
        // Must run after ackIsAvailable is assigned, because the flag picks which attribute list
        // is built.
        fillmyAlarmAttributes();
    }
    
    /**
     * Constructor for log window
     * 
     * @param modelA
     * @param alarmview
     * @param bundle
     */
    public ExportActionClass(AlarmSortedTableModel modelA, AlarmApplicationView alarmview, ResourceBundle bundle )
    {
        this.myModelA = modelA;
        this.alarmview =alarmview;
        this.myBundle=bundle;
        this.ackIsAvailable = false;
        fillmyAlarmAttributes();
    }
    
    private void fillmyAlarmAttributes()
    {
        if(this.ackIsAvailable)
        {
            this.myAlarmAttributes = new String[]
               { "NOTIFICATION_ID" , "CORRELATED_NOTIFICATIONS", 
                "EVENT_TIME" , "SYSTEM_DN" , "MANAGED_OBJECT_CLASS",
                "MANAGED_OBJECT_INSTANCE" , "PROBABLE_CAUSE" , "SEVERITY", 
                "SPECIFIC_PROBLEM" , "ADDITIONAL_TEXT", "ALARM_ID",
                "ACK_USER_ID" , "ACK_TIME" ,"ACK_SYSTEM_ID",
                "ACK_STATE" , "EVENT_TYPE",  "ADDITIONAL_INFORMATION",
                "PROPOSED_REPAIRED_ACTIONS"};
        }
        else
        {
            this.myAlarmAttributes = new String[]
                 { "NOTIFICATION_ID" , "CORRELATED_NOTIFICATIONS", 
                "EVENT_TIME" , "SYSTEM_DN" , "MANAGED_OBJECT_CLASS",
                "MANAGED_OBJECT_INSTANCE" , "PROBABLE_CAUSE" , "SEVERITY", 
                "SPECIFIC_PROBLEM" , "ADDITIONAL_TEXT", "ALARM_ID",
                "EVENT_TYPE",  "ADDITIONAL_INFORMATION",
                "PROPOSED_REPAIRED_ACTIONS"};
        }
    }
    
    /**
     * This method is called when export button is clicked
     * @param ae
     */
    public void actionPerformed(ActionEvent ae)
    {
        // The chooser starts in the user's home directory. If that property is missing, the error
        // is logged and an empty path is passed instead.
        String path = System.getProperty("user.home");
        if (path == null)
        {
            Log.logError("Error retrieving user home directory");
            path ="";
        }
        JFileChooser fc = new JFileChooser(path);
        int returnVal = fc.showSaveDialog(alarmview);
        // Cancel or a dialog error returns a different value, so no file is touched.
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            try
            {
                File file = fc.getSelectedFile();
                StringBuffer strBuf = new StringBuffer();
                
                createHeader(strBuf);
                // Holding the model's monitor keeps the row count and the rows read consistent
                // with any other code that locks the same model while changing it.
                synchronized (myModelA)
                {
                    int rows = this.myModelA.getRowCount();
                    
                    for(int i=0 ; i < rows ; i++)
                    {
                        AlarmRecord ar = (AlarmRecord)this.myModelA.getRow(i);
                        createAlarmInfo(ar,strBuf);
                    }
                }
                
                // Only the active-alarm window has a second model. Its rows follow those of
                // myModelA directly, with no separating line.
                if(this.ackIsAvailable)
                {
                    synchronized (myModelB)
                    {
                        int rows = this.myModelB.getRowCount();
                        
                        for(int i=0 ; i < rows ; i++)
                        {
                            AlarmRecord ar = (AlarmRecord)this.myModelB.getRow(i);
                            createAlarmInfo(ar,strBuf);
                        }
                    }
                }
                // The whole text is built in memory first, so an IOException here leaves no
                // partial rows from a half-read model; the writer is closed either way.
                try (FileWriter filewriter = new FileWriter(file)) {
                    filewriter.write(strBuf.toString());
                }
            }
            catch(IOException ioe)
            {
                // A write failure is only logged. The user sees no message, and the file may be
                // missing or incomplete.
                Log.logError("Input/output exception while saving file");
            }
        }
    }
    
    /**
     * Appends one line: each attribute's string value followed by ';', then a newline. A row of 18
     * attributes therefore has 18 separators, including one after the last field. A null value
     * leaves its field empty, so a record with no ADDITIONAL_TEXT gives two adjacent separators.
     */
    private void createAlarmInfo(AlarmRecord ar,StringBuffer strBuf)
    {
        for(int i=0;i<this.myAlarmAttributes.length;i++)
        {
            String tmpStr = ar.getStringValue(myAlarmAttributes[i]);
            
            // ACK_STATE is written as a localized acknowledged or not-acknowledged label from the
            // bundle, chosen by checkAckAlarm. The raw value fetched above is ignored for that
            // column.
            if(this.ackIsAvailable && this.myAlarmAttributes[i].equals("ACK_STATE"))
            {
                if(ar.checkAckAlarm())
                {
                    strBuf.append(this.myBundle.getString("ACKNOWLEDGE"));
                }
                else
                {
                    strBuf.append(this.myBundle.getString("NOT_ACKNOWLEDGE"));
                }    
                
            }
            else if(tmpStr!=null)
            {
                strBuf.append(tmpStr);
            }   
            strBuf.append(";");
        }
        strBuf.append("\n");
    }
    

    /**
     * Writes the localized column labels in the same order as myAlarmAttributes, each followed by
     * ';'. The four acknowledgement labels sit between ALARM_ID and EVENT_TYPE, where the
     * attribute list has them. The SEVERITY column's label comes from the
     * PERCEIVED_SEVERITY_DETAILS key.
     */
    private void createHeader(StringBuffer strBuf)
    {
        strBuf.append(this.myBundle.getString("NOTIFICATION_ID_DETAILS"));
        strBuf.append(";");
        strBuf.append(this.myBundle.getString("CORRELATED_NOTIFICATIONS_DETAILS"));
        strBuf.append(";");
        strBuf.append(this.myBundle.getString("EVENT_TIME_DETAILS"));
        strBuf.append(";");
        strBuf.append(this.myBundle.getString("SYSTEM_DN_DETAILS"));
        strBuf.append(";");
        strBuf.append(this.myBundle.getString("MANAGED_OBJECT_CLASS_DETAILS"));
        strBuf.append(";");
        strBuf.append(this.myBundle.getString("MANAGED_OBJECT_INSTANCE_DETAILS"));
        strBuf.append(";");
        strBuf.append(this.myBundle.getString("PROBABLE_CAUSE_DETAILS"));
        strBuf.append(";");
        strBuf.append(this.myBundle.getString("PERCEIVED_SEVERITY_DETAILS"));
        strBuf.append(";");
        strBuf.append(this.myBundle.getString("SPECIFIC_PROBLEM_DETAILS"));
        strBuf.append(";");
        strBuf.append(this.myBundle.getString("ADDITIONAL_TEXT_DETAILS"));
        strBuf.append(";");
        strBuf.append(this.myBundle.getString("ALARM_ID_DETAILS"));
        strBuf.append(";");
         
        if(this.ackIsAvailable)
        {
            strBuf.append(this.myBundle.getString("ACK_USER_DETAILS"));
            strBuf.append(";");
            strBuf.append(this.myBundle.getString("ACK_TIME_DETAILS"));
            strBuf.append(";");
            strBuf.append(this.myBundle.getString("ACK_SYSTEM_ID_DETAILS"));
            strBuf.append(";");
            strBuf.append(this.myBundle.getString("ACK_STATE_DETAILS"));
            strBuf.append(";");
        }            
        
        strBuf.append(this.myBundle.getString("EVENT_TYPE_DETAILS"));
        strBuf.append(";");
        strBuf.append(this.myBundle.getString("ADDITIONAL_INFORMATION_DETAILS"));
        strBuf.append(";");
        strBuf.append(this.myBundle.getString("PROPOSED_REPAIRED_ACTIONS_DETAILS"));
        strBuf.append(";");
        
        strBuf.append("\n");
    }
}
