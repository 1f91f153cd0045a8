/*
 * Builds the Swing view of an alarm list: one or two AlarmSortedTable tables, each under a row of
 * text labels and a row of five colored count labels, plus two menus, a matching popup menu and
 * three file menu items. init reads ACKNOWLEDGEMENT_USED from the application's language bundle
 * first, because initMenu and initComps both branch on the resulting hasAck flag. With that flag,
 * acknowledge items and a second table in the lower half of a vertical split pane are added;
 * without it, only the first table's panel fills the center. activateHyperlinks and
 * deactivateHyperlinks move one submenu into and out of either jMenuAlarm or the popup. tidyUp
 * clears table renderers and then nulls the view's object fields, so it must come after every
 * other call.
 */
package se.elnolia.cello.emas.fm.am;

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
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import se.elnolia.cello.emas.fm.common.AlarmSortedTable;
import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.cello.support.gui.guilib.infra.AbstractApplicationView;

public class AlarmApplicationView extends AbstractApplicationView {

	private static final long serialVersionUID = 8209298425699084336L;
	/**
	 * Built by initMenu; getMenus returns it after jMenuView, and activateHyperlinks checks
	 * whether it is open to decide where the link submenu goes.
	 */
	JMenu jMenuAlarm;
	JMenu jMenuView;
	JMenu subMenuAlarmType;

	JMenuItem jMenuItemRefresh;
	/**
	 * Submenu last passed to activateHyperlinks, or null before the first call; it is kept so it
	 * can be removed again, and deactivateHyperlinks removes it without clearing this reference.
	 */
	JMenu hyperlinks = null;
	/**
	 * The acknowledge items here and in the popup are created only when hasAck is true, so they
	 * stay null otherwise and any code touching them must check hasAck first.
	 */
	JMenuItem jMenuItemAck;
	JMenuItem jMenuItemUnAck;
	JMenuItem jMenuItemDetails;
	JMenuItem jMenuItemHelpOnAlarm;
	JCheckBoxMenuItem jMenuItemSound;

	/**
	 * Five check items under subMenuAlarmType, all created checked by initMenu.
	 */
	JCheckBoxMenuItem jMenuItemComm;
	JCheckBoxMenuItem jMenuItemEnv;
	JCheckBoxMenuItem jMenuItemEqu;
	JCheckBoxMenuItem jMenuItemProcess;
	JCheckBoxMenuItem jMenuItemQos;

	JMenuItem popupmenuitemAck;
	JMenuItem popupmenuitemUnAck;
	JMenuItem popupmenuitemDetails;
	JMenuItem popupmenuitemHelpOnAlarm;

	JPopupMenu mypopupmenu;

	BorderLayout borderLayout;
	/**
	 * jTable1 always exists once initComps has run; jTable2, jScrollPane2, jPanel2 and jPanel4
	 * exist only when hasAck is true.
	 */
	AlarmSortedTable jTable1;
	AlarmSortedTable jTable2;
	JScrollPane jScrollPane1;
	JScrollPane jScrollPane2;
	JPanel jPanel1;     // panel contains top summary-labels, jscrollpane
	JPanel jPanel2;     // panel contains bottom summary-labels, jscrollpane
	JPanel jPanel3;     // panel contains top summary-labels
	JPanel jPanel4;     // panel contains bottom summary labels
	JPanel jPanel5;     // panel contains top-most header heading and value
	JPanel SummaryPanel1;   // panel contains the top summary alarms
	JPanel SummaryPanel2;   // panel contains the bottom summary alarms
	JSplitPane jSplitPane1;

	JLabel TopLabel1;
	JLabel TopLabel2;
	JLabel TopLabel3;
	JLabel TopLabel4;
	JLabel BotLabel1;
	JLabel BotLabel2;
	JLabel BotLabel3;
	JLabel BotLabel4;
	JLabel SummaryLabel1;
	JLabel SummaryLabel2;

	JLabel CriLabel1;
	JLabel MajLabel1;
	JLabel MinLabel1;
	JLabel WarnLabel1;
	JLabel IndetLabel1;

	JLabel CriLabel2;
	JLabel MajLabel2;
	JLabel MinLabel2;
	JLabel WarnLabel2;
	JLabel IndetLabel2;

	JLabel idTitleLabel;
	JLabel idValueLabel;

	/**
	 * Unlike the other menu items these are built at construction, so getFileMenuItems returns
	 * real items even before init runs.
	 */
	JMenuItem      printMenuItem = new JMenuItem( "PRINT" );
	JMenuItem    exportMenuItem = new JMenuItem( "EXPORT" );
	/**
	 * Set once by checkAckStatus before any component is built and read by every later layout
	 * branch; tidyUp leaves it untouched because it is primitive.
	 */
	private boolean hasAck = false;
	JMenuItem pageLayoutMenuItem = new JMenuItem("PAGE_LAYOUT");

	protected void init() {
		try {
			// Must run before initMenu and initComps, since both decide from hasAck which items,
			// tables and panels to create.
			checkAckStatus();
			initMenu();
			setLayout(new BorderLayout());
			initComps();
			// jPanel5 was placed in jPanel1 at grid row 0 by initComps; adding it here moves it,
			// because a Swing component has only one parent, so it ends up above the tables for
			// the whole view.
			add(jPanel5, BorderLayout.NORTH);
			// With acknowledgement the split pane holds jPanel1 on top and jPanel2 below; without
			// it jPanel1 alone takes the center.
			if (hasAck) {
				add(jSplitPane1, BorderLayout.CENTER);
			} else {
				add(jPanel1, BorderLayout.CENTER);
			}
		} catch (Exception e) {
			// Any failure while building is logged and swallowed, so the view can remain partly
			// built, with fields from the failing step onward still null.
			Log.logError(null, e);
		}
	}

	private void checkAckStatus() {
		String columnTag = null;
		try {
			// Only the exact, case-sensitive value "Yes" turns acknowledgement on; any other value
			// leaves hasAck false.
			columnTag = getApplication().getLanguageBundle().getString("ACKNOWLEDGEMENT_USED");
			if (columnTag.equals("Yes")) {
				hasAck = true;
			}
		} catch (Exception e) {
			// Any exception while reading the bundle or the key, including a null value failing at
			// equals, falls back to the layout without acknowledgement.
			hasAck = false;
		}
	}

	private void initMenu() {
		jMenuAlarm = new JMenu("MENU1");
		if (hasAck) {
			jMenuItemAck = new JMenuItem("ACKNOWLEDGE");
			jMenuItemUnAck = new JMenuItem("UNACKNOWLEDGE");
			jMenuAlarm.add(jMenuItemAck);
			jMenuAlarm.add(jMenuItemUnAck);
			// The acknowledge items, like the details and help items below, start disabled.
			jMenuItemAck.setEnabled(false);
			jMenuItemUnAck.setEnabled(false);
		}
		jMenuItemDetails = new JMenuItem("ADDITIONAL_INFO");
		jMenuItemHelpOnAlarm = new JMenuItem("HELP_ON_ALARM");
		jMenuAlarm.add(jMenuItemDetails);
		jMenuAlarm.add(jMenuItemHelpOnAlarm);
		jMenuItemDetails.setEnabled(false);
		jMenuItemHelpOnAlarm.setEnabled(false);
		// The menu and popup help items both carry the same HELP_ENABLE client property.
		jMenuItemHelpOnAlarm.putClientProperty("HELP_ENABLE", "");
		jMenuItemSound = new JCheckBoxMenuItem("SOUND_INDICATION_MENUITEM");
		// Sound starts unchecked, while the alarm type items below all start checked.
		jMenuItemSound.setState(false);
		jMenuAlarm.add(jMenuItemSound);

		jMenuView = new JMenu("MENU2");
		subMenuAlarmType = new JMenu("SUBMENU1");
		jMenuItemRefresh = new JMenuItem("REFRESH");
		jMenuView.add(subMenuAlarmType);
		jMenuView.add(jMenuItemRefresh);

		jMenuItemComm = new JCheckBoxMenuItem("COMMUNICATIONS_ALARM");
		jMenuItemEnv = new JCheckBoxMenuItem("ENVIRONMENTAL_ALARM");
		jMenuItemEqu = new JCheckBoxMenuItem("EQUIPMENT_ALARM");
		jMenuItemProcess = new JCheckBoxMenuItem("PROCESSING_ERROR_ALARM");
		jMenuItemQos = new JCheckBoxMenuItem("QOS_ALARM");

		jMenuItemComm.setState(true);
		jMenuItemEnv.setState(true);
		jMenuItemEqu.setState(true);
		jMenuItemProcess.setState(true);
		jMenuItemQos.setState(true);

		subMenuAlarmType.add(jMenuItemComm);
		subMenuAlarmType.add(jMenuItemEnv);
		subMenuAlarmType.add(jMenuItemEqu);
		subMenuAlarmType.add(jMenuItemProcess);
		subMenuAlarmType.add(jMenuItemQos);

		mypopupmenu = new JPopupMenu();
		if (hasAck) {
			popupmenuitemAck = new JMenuItem("ACKNOWLEDGE_POPUP");
			popupmenuitemUnAck = new JMenuItem("UNACKNOWLEDGE_POPUP");
			mypopupmenu.add(popupmenuitemAck);
			mypopupmenu.add(popupmenuitemUnAck);
			popupmenuitemAck.setEnabled(false);
			popupmenuitemUnAck.setEnabled(false);
		}
		popupmenuitemDetails = new JMenuItem("ADDITIONAL_INFO_POPUP");
		popupmenuitemHelpOnAlarm = new JMenuItem("HELP_ON_ALARM_POPUP");
		mypopupmenu.add(popupmenuitemDetails);
		mypopupmenu.add(popupmenuitemHelpOnAlarm);
		popupmenuitemDetails.setEnabled(false);
		popupmenuitemHelpOnAlarm.setEnabled(false);
		popupmenuitemHelpOnAlarm.putClientProperty("HELP_ENABLE", "");
	}

	public JMenuItem[]  getFileMenuItems() {
		// The order is print, page layout, export.
		return new JMenuItem[] { printMenuItem ,pageLayoutMenuItem, exportMenuItem };
	}

	private void initComps() {
		jTable1 = new AlarmSortedTable();
		if (hasAck) {
			jTable2 = new AlarmSortedTable();
			// Both tables allow several separate ranges of rows to be selected at once.
			jTable2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable2.setShowGrid(false);
			jPanel2  = new JPanel(new GridBagLayout());
			jPanel4 = new JPanel(new GridBagLayout());
			jScrollPane2 = new JScrollPane(jTable2);
		}

		jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		jTable1.setShowGrid(false);
		jPanel1 = new JPanel(new GridBagLayout());
		jPanel3 = new JPanel(new GridBagLayout());
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		// Left-aligned flow layout keeps the id title and value side by side at the left edge.
		jPanel5  = new JPanel(flowLayout);

		jScrollPane1 = new JScrollPane(jTable1);

		// The scroll pane's weighty of 10 against 1 for the label rows gives the table row most of
		// any extra height in jPanel1.
		jPanel1.add(jScrollPane1, new GridBagConstraints(0, 2, 1, 1, 10.0, 10.0
							,GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jPanel3, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
							,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jPanel5, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
							,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		if (hasAck) {
			// Same layout as jPanel1 minus the id row: labels in row 0, table in row 1 taking most
			// extra height.
			jPanel2.add(jScrollPane2, new GridBagConstraints(0, 1, 1, 1, 10.0, 10.0
								,GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			jPanel2.add(jPanel4, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
								,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		}

		// Labels built from a key string carry no client property, while the ones whose text is
		// filled in by code get LANGUAGE_CONTROLLED set to NA.
		TopLabel1 = new JLabel("NEWLABEL");
		TopLabel2 = new JLabel();
		TopLabel2.putClientProperty("LANGUAGE_CONTROLLED", "NA");
		TopLabel3 = new JLabel("CHANGED");
		TopLabel4 = new JLabel();
		TopLabel4.putClientProperty("LANGUAGE_CONTROLLED", "NA");

		TopLabel1.setForeground(Color.black);
		TopLabel2.setForeground(Color.black);
		TopLabel3.setForeground(Color.black);
		TopLabel4.setForeground(Color.black);


		if (hasAck) {
			BotLabel1 = new JLabel("ACKNOWLEDGEDLABEL");
			BotLabel2 = new JLabel();
			BotLabel2.putClientProperty("LANGUAGE_CONTROLLED", "NA");
			BotLabel3 = new JLabel("CHANGED");
			BotLabel4 = new JLabel();
			BotLabel4.putClientProperty("LANGUAGE_CONTROLLED", "NA");

			BotLabel1.setForeground(Color.black);
			BotLabel2.setForeground(Color.black);
			BotLabel3.setForeground(Color.black);
			BotLabel4.setForeground(Color.black);
		}

		idTitleLabel = new JLabel("ID_TITLE_LABEL");
		idValueLabel = new JLabel();
		idValueLabel.putClientProperty("LANGUAGE_CONTROLLED", "NA");

		idTitleLabel.setForeground(Color.black);
		idValueLabel.setForeground(Color.black);


		jPanel5.add(idTitleLabel, null);
		jPanel5.add(idValueLabel, null);
		jPanel5.setBorder(BorderFactory.createLineBorder(Color.gray,1));

		// Columns 0 to 3 hold the four labels; column 4 stays empty and SummaryPanel1 goes in
		// column 5 further down.
		jPanel3.add(TopLabel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
							,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel3.add(TopLabel2, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
							,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel3.add(TopLabel3, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
							,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel3.add(TopLabel4, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0
							,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		if (hasAck) {
			jPanel4.add(BotLabel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
								,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jPanel4.add(BotLabel2, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
								,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jPanel4.add(BotLabel3, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
								,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jPanel4.add(BotLabel4, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0
								,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			// One-touch arrows let the user collapse either half; the divider is 25 pixels thick.
			jSplitPane1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jPanel1, jPanel2);
			jSplitPane1.setOneTouchExpandable(true);
			jSplitPane1.setDividerSize(25);
			Dimension windim = this.getPreferredSize();
			int winhgt = windim.height;
			// getPreferredSize is fixed at 550 by 420 here, so the divider sits at 420 / 2 - 25 =
			// 185 pixels from the top.
			jSplitPane1.setDividerLocation((winhgt/2) - jSplitPane1.getDividerSize());
		}

	
		SummaryLabel1 = new JLabel("ALARMSUMMARY1");
		SummaryLabel1.setForeground(Color.black);
		CriLabel1 = new JLabel("CRILABEL1",SwingConstants.CENTER);
		MajLabel1 = new JLabel("MAJLABEL1",SwingConstants.CENTER);
		MinLabel1 = new JLabel("MINLABEL1",SwingConstants.CENTER);
		WarnLabel1 = new JLabel("WARNLABEL1",SwingConstants.CENTER);
		IndetLabel1 = new JLabel("INDETLABEL1",SwingConstants.CENTER);

		SummaryPanel1 = new JPanel();
		CriLabel1.putClientProperty("LANGUAGE_CONTROLLED", "NA");

		// Each count label starts at "0", replacing the key text it was built with.
		CriLabel1.setText(Integer.toString(0));
		CriLabel1.setBorder( BorderFactory.createLineBorder(Color.black) );
		// JLabel does not paint its background unless opaque, so setOpaque(true) is needed for the
		// severity colour to show.
		CriLabel1.setOpaque(true);
		CriLabel1.setBackground(Color.red);
		CriLabel1.setForeground(Color.black);

		MajLabel1.putClientProperty("LANGUAGE_CONTROLLED", "NA");
		MajLabel1.setText(Integer.toString(0));
		MajLabel1.setBorder( BorderFactory.createLineBorder(Color.black) );
		MajLabel1.setOpaque(true);
		// The count labels use, in order, red, orange (255,153,0), yellow, (51,153,204) and
		// (153,204,204) backgrounds, all with black text and border.
		MajLabel1.setBackground(new Color(255,153,0));
		MajLabel1.setForeground(Color.black);

		MinLabel1.putClientProperty("LANGUAGE_CONTROLLED", "NA");
		MinLabel1.setText(Integer.toString(0));
		MinLabel1.setBorder( BorderFactory.createLineBorder(Color.black) );
		MinLabel1.setOpaque(true);
		MinLabel1.setBackground(Color.yellow);
		MinLabel1.setForeground(Color.black);

		WarnLabel1.putClientProperty("LANGUAGE_CONTROLLED", "NA");
		WarnLabel1.setText(Integer.toString(0));
		WarnLabel1.setBorder( BorderFactory.createLineBorder(Color.black) );
		WarnLabel1.setOpaque(true);
		WarnLabel1.setBackground(new Color(51,153,204));
		WarnLabel1.setForeground(Color.black);

		IndetLabel1.putClientProperty("LANGUAGE_CONTROLLED", "NA");
		IndetLabel1.setText(Integer.toString(0));
		IndetLabel1.setBorder( BorderFactory.createLineBorder(Color.black) );
		IndetLabel1.setOpaque(true);
		IndetLabel1.setBackground(new Color(153,204,204));
		IndetLabel1.setForeground(Color.black);


		SummaryPanel1.setLayout(new GridBagLayout());
		// The title's weightx of 4 against 1 for each of the five counts gives it 4 of 9 shares of
		// extra width; the 20-pixel insets pad the title's left and the last count's right.
		SummaryPanel1.add(SummaryLabel1, new GridBagConstraints(0, 0, 1, 1, 4.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 20, 0 , 0), 0, 0));
		SummaryPanel1.add(CriLabel1, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
		SummaryPanel1.add(MajLabel1, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
		SummaryPanel1.add(MinLabel1, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
		SummaryPanel1.add(WarnLabel1, new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
		SummaryPanel1.add(IndetLabel1, new GridBagConstraints(5, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0,0,0,20), 0, 0));

		// With weights 1, 1, 1, 1 for the text labels and 4 here, SummaryPanel1 gets half of
		// jPanel3's extra width and stretches only horizontally.
		jPanel3.add( SummaryPanel1, new GridBagConstraints(5, 0, 1, 1, 4.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0) );

		if (hasAck) {
			// The second summary row mirrors the first with the same colours, zero counts and
			// weights, and goes into jPanel4.
			SummaryLabel2 = new JLabel("ALARMSUMMARY2");
			SummaryLabel2.setForeground(Color.black);
			CriLabel2 = new JLabel("CRILABEL2",SwingConstants.CENTER);
			MajLabel2 = new JLabel("MAJLABEL2",SwingConstants.CENTER);
			MinLabel2 = new JLabel("MINLABEL2",SwingConstants.CENTER);
			WarnLabel2 = new JLabel("WARNLABEL2",SwingConstants.CENTER);
			IndetLabel2 = new JLabel("INDETLABEL2",SwingConstants.CENTER);
			SummaryPanel2 = new JPanel();

			CriLabel2.putClientProperty("LANGUAGE_CONTROLLED", "NA");
			CriLabel2.setText(Integer.toString(0));
			CriLabel2.setBorder( BorderFactory.createLineBorder(Color.black) );
			CriLabel2.setOpaque(true);
			CriLabel2.setBackground(Color.red);
			CriLabel2.setForeground(Color.black);
			MajLabel2.putClientProperty("LANGUAGE_CONTROLLED", "NA");
			MajLabel2.setText(Integer.toString(0));
			MajLabel2.setBorder( BorderFactory.createLineBorder(Color.black) );
			MajLabel2.setOpaque(true);
			MajLabel2.setBackground(new Color(255,153,0));
			MajLabel2.setForeground(Color.black);
			MinLabel2.putClientProperty("LANGUAGE_CONTROLLED", "NA");
			MinLabel2.setText(Integer.toString(0));
			MinLabel2.setBorder( BorderFactory.createLineBorder(Color.black) );
			MinLabel2.setOpaque(true);
			MinLabel2.setBackground(Color.yellow);
			MinLabel2.setForeground(Color.black);
			WarnLabel2.putClientProperty("LANGUAGE_CONTROLLED", "NA");
			WarnLabel2.setText(Integer.toString(0));
			WarnLabel2.setBorder( BorderFactory.createLineBorder(Color.black) );
			WarnLabel2.setOpaque(true);
			WarnLabel2.setBackground(new Color(51,153,204));
			WarnLabel2.setForeground(Color.black);
			IndetLabel2.putClientProperty("LANGUAGE_CONTROLLED", "NA");
			IndetLabel2.setText(Integer.toString(0));
			IndetLabel2.setBorder( BorderFactory.createLineBorder(Color.black) );
			IndetLabel2.setOpaque(true);
			IndetLabel2.setBackground(new Color(153,204,204));
			IndetLabel2.setForeground(Color.black);


			SummaryPanel2.setLayout(new GridBagLayout());
			SummaryPanel2.add(SummaryLabel2, new GridBagConstraints(0, 0, 1, 1, 4.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 20, 0 , 0), 0, 0));
			SummaryPanel2.add(CriLabel2, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
			SummaryPanel2.add(MajLabel2, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
			SummaryPanel2.add(MinLabel2, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
			SummaryPanel2.add(WarnLabel2, new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
			SummaryPanel2.add(IndetLabel2, new GridBagConstraints(5, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0,0,0,20), 0, 0));

			jPanel4.add( SummaryPanel2, new GridBagConstraints(5, 0, 1, 1, 4.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0) );
		}
	}
 
    public JMenu[] getMenus() {
	// jMenuView comes first, then jMenuAlarm.
	return new JMenu[] { jMenuView, jMenuAlarm };
    }

    public JComponent[] getToolBarComponents() {
        // The view supplies no toolbar components.
        return null;
    }

    public Dimension getPreferredSize() {
        // Fixed size, also read by initComps to place the split pane divider.
        return (new Dimension(550, 420));
    }
	
    public void tidyUp() {
		// Renderers are cleared while the tables are still reachable; the loop below nulls the
		// table fields. jTable1 must exist with at least one column, so init must have run.
		jTable1.getColumnModel().getColumn(0).setCellRenderer(null);
		if (hasAck) {
			jTable2.getColumnModel().getColumn(0).setCellRenderer(null);
		}
		// clear every non-final object field of this view
		try {
			// getDeclaredFields covers only fields declared by the runtime class, not those
			// inherited from AbstractApplicationView.
			Field[] fields = this.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				// The static final serialVersionUID and the primitive hasAck are skipped; every
				// other field here, including the menu items created at construction, is set to
				// null.
				boolean canNull = !Modifier.isFinal(field.getModifiers()) 
					& !field.getType().isPrimitive();
				if (canNull) {
					fields[i].set(this, null);
				}
			}
		} catch(Throwable t) {
			// A failure stops the loop, leaving the fields after the failing one as they were, and
			// is only logged.
			Log.logError(null, t);
		}
    }

	void activateHyperlinks(JMenu hl) {
		// The submenu sits in at most one of the two menus, so removal is tried on both.
		if (hyperlinks != null) {
			jMenuAlarm.remove(hyperlinks);
			mypopupmenu.remove(hyperlinks);
		}
		hyperlinks = hl;
		// A component has one parent: the links go to the Alarm menu while it opens, else to the
		// popup menu.
		if (jMenuAlarm.isSelected()) {
			jMenuAlarm.add(hl);
		} else {
			mypopupmenu.add(hl);
		}
	}
	
	void deactivateHyperlinks() {
		// The reference is kept, so a later activateHyperlinks removes this same submenu again
		// before adding the new one.
		if (hyperlinks != null) {
			jMenuAlarm.remove(hyperlinks);
			mypopupmenu.remove(hyperlinks);
		}
	}
 	public void setHelpOnWindowKey() {
		JMenu helpMenu = getHelpMenu();
		// Assumes the first item of the help menu is the one that receives this view's help key.
		JMenuItem onWindowMenuItem = helpMenu.getItem(0);
		onWindowMenuItem.putClientProperty("HELP_KEY",
			"FAULTMANAGEMENT_ALARMLIST_BUTTON_HELP");
	}
}
