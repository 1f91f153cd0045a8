/*
 * Builds the event log window's Swing parts: the Event and View menus, a right-click popup, a
 * sortable table in a scroll pane, a bordered bar with the user ID, and the count and time labels.
 * Components get key strings such as "ELV_MENU1" as text. Labels whose text the controller sets at
 * run time are marked LANGUAGE_CONTROLLED "NA". The package-private fields are read and wired
 * directly by EventLogApplicationController after init has run. tidyUp releases the model, the
 * renderer and this class's object fields.
 */
package se.elnolia.cello.emas.fm.elv;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import se.elnolia.cello.emas.fm.common.AlarmSortedTable;
import se.elnolia.cello.emas.fm.common.AlarmSortedTableModel;
import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.cello.support.gui.guilib.infra.AbstractApplicationView;

public class EventLogApplicationView extends AbstractApplicationView {

	private static final long serialVersionUID = -2576746579427915320L;
	/**
	 * Package-private so the controller in the same package can attach listeners and set texts
	 * directly.
	 */
	JMenu 			jMenuEvent;
	JMenu 			jMenuView;
	JMenuItem 		jMenuItemRefresh;
	JMenuItem 		jMenuItemDetails;
	JMenuItem 		popupmenuitemDetails;
	JPopupMenu 		mypopupmenu;
	BorderLayout 	borderLayout;
	AlarmSortedTable jTable1;
    JScrollPane jScrollPane1;
    JPanel jPanel1, jPanel3, jPanel5;
    JLabel 
    TopLabel1,TopLabel2,TopLabel3,TopLabel4,
	idTitleLabel, idValueLabel;
 
	/**
	 * These are created when the object is created, before init, so getFileMenuItems can return
	 * them at any time.
	 */
	JMenuItem printMenuItem = new JMenuItem("PRINT");	
	JMenuItem printPreviewMenuItem = new JMenuItem(
			"PRINT_PREVIEW");
	   
	   JMenuItem exportMenuItem = new JMenuItem("EXPORT");
	   
	   JMenuItem pageLayoutMenuItem = new JMenuItem(
	    		"PAGE_LAYOUT");
	   
    protected void init() {

        try {
            initMenu();
            setLayout(new BorderLayout());
            initComps();
            // jPanel5 was already added to jPanel1 by initJPanel; in Swing a component has one
            // parent, so this add moves it to the north of the view.
            add(jPanel5, BorderLayout.NORTH);
            add(jPanel1, BorderLayout.CENTER);
			putClientProperty("HELP_KEY","FAULTMANAGEMENT_EVENTLOGVIEWER_BUTTON_HELP");
        } catch (Exception e) {
        	Log.logError(null, e);
        }
    }

    private void initMenu() {
        jMenuEvent =           new JMenu("ELV_MENU1");
	    jMenuItemDetails =     new JMenuItem("ADDITIONAL_INFO");
	            
		jMenuEvent.add(jMenuItemDetails);  
		// Both Details items start disabled; the controller's menu and mouse listeners turn them
		// on.
		jMenuItemDetails.setEnabled(false);  

        jMenuView =         new JMenu("MENU2");
        jMenuItemRefresh =  new JMenuItem("REFRESH");

        jMenuView.add(jMenuItemRefresh);

        mypopupmenu =                   new JPopupMenu();
        popupmenuitemDetails  =         new JMenuItem("ADDITIONAL_INFO_POPUP");  

        mypopupmenu.add(popupmenuitemDetails);
        popupmenuitemDetails.setEnabled(false);
    }

	public JMenuItem[] getFileMenuItems() {
		return new JMenuItem[]{printMenuItem,printPreviewMenuItem,pageLayoutMenuItem,exportMenuItem};
	}

    /**
     * Also creates jPanel1 and jPanel3, which initJPanel and initPanel use, so it must run first.
     */
    private void initJTable() {
		jTable1 =       new AlarmSortedTable();
		jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);		
	    jTable1.setShowGrid(false);
        jPanel1 =       new JPanel(new GridBagLayout());
        jPanel3 =       new JPanel(new GridBagLayout());
    }

    private void initJPanel() {
        FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
        jPanel5 =       new JPanel(flowLayout);
        jScrollPane1 =  new JScrollPane(jTable1);

        // Grid rows 0 to 2 hold jPanel5, jPanel3 and the scroll pane. The scroll pane's weight of
        // 10 against 1 gives it most of the extra space.
        jPanel1.add(jScrollPane1,
                    new GridBagConstraints(0, 2, 1, 1, 10.0D, 10.0D, GridBagConstraints.SOUTH,
                                           GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(jPanel3,
                    new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTH,
                                           GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
                                           0));
        jPanel1.add(jPanel5,
                    new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTH,
                                           GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
                                           0));
    }

    private void initTopLabel() {
        TopLabel1 =     new JLabel("TOTAL");
        // The controller sets this to the bracketed record count, such as "[10]".
        TopLabel2 =     new JLabel();
        TopLabel2.putClientProperty("LANGUAGE_CONTROLLED", "NA");
        TopLabel3 =     new JLabel("CHANGED");
        // The controller writes the load time here from setTheTime.
        TopLabel4 =     new JLabel();
        TopLabel4.putClientProperty("LANGUAGE_CONTROLLED", "NA");

        TopLabel1.setForeground(Color.black);
        TopLabel2.setForeground(Color.black);
        TopLabel3.setForeground(Color.black);
        TopLabel4.setForeground(Color.black);
    }

	private void initLabel() {
		idTitleLabel =     new JLabel("ID_TITLE_LABEL");
		idValueLabel = new JLabel();
		idValueLabel.putClientProperty("LANGUAGE_CONTROLLED", "NA");
		idTitleLabel.setForeground(Color.black);
		idValueLabel.setForeground(Color.black);
	}	

    /**
     * Needs the labels from initTopLabel and initLabel, so it runs after them; the four count and
     * time labels use grid columns 1 to 4 of jPanel3.
     */
    private void initPanel() {
    	
    	jPanel5.add(idTitleLabel,null);
    	jPanel5.add(idValueLabel,null);
    	
        jPanel5.setBorder(BorderFactory.createLineBorder(Color.gray,1));

        jPanel3.add(TopLabel1,
                    new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D,GridBagConstraints.WEST, 
                    		GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0,
                                           0));
        jPanel3.add(TopLabel2,
                    new GridBagConstraints(2, 0, 1, 1, 1.0D, 1.0D,GridBagConstraints.WEST, 
                    		GridBagConstraints.NONE, new Insets(0, 0,0, 0), 0,0));
        jPanel3.add(TopLabel3,
                    new GridBagConstraints(3, 0, 1, 1, 1.0D, 1.0D,GridBagConstraints.CENTER, 
                    		GridBagConstraints.NONE, new Insets(0, 0,0, 0), 0,0));
        jPanel3.add(TopLabel4,
                    new GridBagConstraints(4, 0, 1, 1, 1.0D, 1.0D,GridBagConstraints.WEST, 
                    		GridBagConstraints.NONE, new Insets(0, 0,0, 0), 0,0));
    }

    private void initComps() {
        initJTable();
        initJPanel();
        initTopLabel();
        initLabel();
        initPanel();
    }

    public JMenu[] getMenus() {
        return new JMenu[]{jMenuView,jMenuEvent};
    }

    public JComponent[] getToolBarComponents() {
        return null;
    }

    public Dimension getPreferredSize() {
        return new Dimension(550, 420);
    }
    
    public void tidyUp(){
		//Clean up any component that might keep this view in memory
		((AlarmSortedTableModel)jTable1.getModel()).dispose();
		// Column 0 holds the TimeFormatRenderer that the controller installs on EVENT_TIME.
		jTable1.getColumnModel().getColumn(0).setCellRenderer(null);
		
		try {
			// Sets to null every non-final, object-typed field declared in this class (not
			// inherited ones). After tidyUp the view's components can no longer be used, and any
			// error is only logged.
			Field[] fields = getClass().getDeclaredFields();
			for(int i = 0; i < fields.length; i++){
				Field field = fields[i];
				if(!Modifier.isFinal(field.getModifiers()) & !field.getType().isPrimitive())
					fields[i].set(this, null);
			}
		} catch(Throwable t) {
			Log.logError(null, t);
		}
	}
    
	public void setHelpOnWindowKey() {
			JMenu helpMenu = getHelpMenu();
			// Uses the first item of the help menu, so that menu must have at least one item; the
			// controller calls this from beforeVisible.
			JMenuItem onWindowMenuItem = helpMenu.getItem(0);
			onWindowMenuItem.putClientProperty("HELP_KEY", "FAULTMANAGEMENT_EVENTLOGVIEWER_BUTTON_HELP");
		}
    
    void reSortTable(){
    	jTable1.sort();
}
}
