/*
 * Builds a Swing view for an alarm log: a top strip with an id label, a row of total and changed
 * count labels, and a sortable alarm table in a scroll pane, plus menus and a popup whose detail
 * items start disabled. The constructor creates only the file menu items; every other field stays
 * null until init() runs, which builds the menus first and then the components. The getters hand
 * these menus and items to the host frame, and tidyUp() releases the table model and clears the
 * fields once the view is finished with.
 */
package se.elnolia.cello.emas.fm.alv;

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

import se.elnolia.cello.emas.fm.common.AlarmSortedTable;
import se.elnolia.cello.emas.fm.common.AlarmSortedTableModel;
import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.cello.support.gui.guilib.infra.AbstractApplicationView;

public class AlarmLogApplicationView extends AbstractApplicationView {

	private static final long serialVersionUID = -8604038414918829351L;

	JMenu jMenuAlarm, jMenuView;

	JMenuItem jMenuItemRefresh, jMenuItemDetails;

	JCheckBoxMenuItem jMenuItemComm, jMenuItemEnv, jMenuItemEqu, jMenuItemProcess, jMenuItemQos;

	JMenuItem popupmenuitemDetails;

	JPopupMenu mypopupmenu;

	BorderLayout borderLayout;

	AlarmSortedTable jTable1, jTable2;

	JScrollPane jScrollPane1;

	JPanel jPanel1, jPanel3, jPanel5;

	JLabel TopLabel1, TopLabel2, TopLabel3, TopLabel4;

	JLabel idTitleLabel, idValueLabel;
JMenuItem printMenuItem;
JMenuItem printPreviewMenuItem;
JMenuItem exportMenuItem;
JMenuItem pageLayoutMenuItem;

	/**
	 * Creating these here lets getFileMenuItems() return non-null items even before init() has
	 * run.
	 */
	public AlarmLogApplicationView() {
		printMenuItem = new JMenuItem("PRINT");
		printPreviewMenuItem = new JMenuItem("PRINT_PREVIEW");
		exportMenuItem = new JMenuItem("EXPORT");
		pageLayoutMenuItem  = new JMenuItem("PAGE_LAYOUT");
	}
	/**
	 * Any exception is logged and swallowed, so a failure partway leaves the view only partly
	 * built and later calls may meet null fields.
	 */
	protected void init() {
		try {
			initMenu();
			this.setLayout(new BorderLayout());
			this.initComps();
			// jPanel5 was already placed in jPanel1 by initJPanel(); a Swing component has one
			// parent, so this add moves it to the top edge only.
			add(jPanel5, BorderLayout.NORTH);
			add(jPanel1, BorderLayout.CENTER);
		} catch(Exception e) {
			Log.logError(null, e);
		}
	}


	private void initMenu() {
		jMenuAlarm = new JMenu("MENU1");
		jMenuItemDetails = new JMenuItem("ADDITIONAL_INFO");
		jMenuAlarm.add(jMenuItemDetails);
		jMenuItemDetails.setEnabled(false);

		jMenuView = new JMenu("MENU2");
		jMenuItemRefresh = new JMenuItem("REFRESH");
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

		// popupMenu
		mypopupmenu = new JPopupMenu();
		popupmenuitemDetails = new JMenuItem("ADDITIONAL_INFO_POPUP");
		mypopupmenu.add(popupmenuitemDetails);
		popupmenuitemDetails.setEnabled(false);

		this.putClientProperty("HELP_KEY", "FAULTMANAGEMENT_ALARMLOGVIEWER_BUTTON_HELP");
	}

	 public JMenuItem[] getFileMenuItems() {
	        return new JMenuItem[] {printMenuItem, printPreviewMenuItem, pageLayoutMenuItem, exportMenuItem};
	    }

	/* related to jTable start */
	private void initJTable() {
		jTable1 = new AlarmSortedTable();
		// Several rows may be selected at once.
		jTable1.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		jTable1.setShowGrid(false);
	}

	private void initJPanel() {
		jPanel1 = new JPanel(new GridBagLayout());
		jPanel3 = new JPanel(new GridBagLayout());
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		jPanel5 = new JPanel(flowLayout);
		jScrollPane1 = new JScrollPane(jTable1);

		// The table sits in row 2 with weight 10 against row 1's weight 1, so once jPanel5 has
		// moved out, extra height is split about ten to one in the table's favour.
		jPanel1.add(jScrollPane1, new GridBagConstraints(0, 2, 1, 1, 10.0, 10.0, GridBagConstraints.SOUTH,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jPanel3, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jPanel5, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	private void initTopLabel() {
		/* labels related to update alarms start */
		TopLabel1 = new JLabel("TOTAL"); /* labels related to update alarms */
		TopLabel2 = new JLabel();/* labels related to update alarms */
		// Only the value labels get this property; the keyed labels TOTAL and CHANGED do not.
		TopLabel2.putClientProperty("LANGUAGE_CONTROLLED", "NA");
		TopLabel3 = new JLabel("CHANGED"); /* labels related to update alarms */
		TopLabel4 = new JLabel();/* labels related to update alarms */
		TopLabel4.putClientProperty("LANGUAGE_CONTROLLED", "NA");

		TopLabel1.setForeground(Color.black);
		TopLabel2.setForeground(Color.black);
		TopLabel3.setForeground(Color.black);
		TopLabel4.setForeground(Color.black);
	}

	/* labels related to update alarms end */
	private void initLabel() {

		idTitleLabel = new JLabel("ID_TITLE_LABEL");
		idValueLabel = new JLabel();
		idValueLabel.putClientProperty("LANGUAGE_CONTROLLED", "NA");

		idTitleLabel.setForeground(Color.black);
		idValueLabel.setForeground(Color.black);
	}

	/**
	 * Depends on initTopLabel() and initLabel() having run, since adding a null label throws.
	 */
	private void initPanel() {

		jPanel5.add(idTitleLabel, null);
		jPanel5.add(idValueLabel, null);
		jPanel5.setBorder(BorderFactory.createLineBorder(Color.gray, 1));

		// The count labels fill columns 1 to 4 of a single row, each pair being a caption followed
		// by its value.
		jPanel3.add(TopLabel1, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel3.add(TopLabel2, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel3.add(TopLabel3, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel3.add(TopLabel4, new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Order matters: jTable1 must exist before initJPanel() wraps it in the scroll pane, and the
	 * labels must exist before initPanel() places them.
	 */
	private void initComps() {
		// call all the components
		initJTable();
		initJPanel();
		initTopLabel();
		initLabel();
		initPanel();
	}

	/* initialisation ends here */
	public JMenu[] getMenus() {
		// View comes before Alarm in the returned order.
		return new JMenu[] { jMenuView, jMenuAlarm };
	}

	public JComponent[] getToolBarComponents() {
		// No toolbar components are offered, so callers must accept null.
		return null;
	}

	@Override
	public Dimension getPreferredSize() {
		// Fixed at 550 by 420 whatever the table holds.
		return new Dimension(550, 420);
	}

	/**
	 * Needs init() to have run and the table model to be an AlarmSortedTableModel; a second call
	 * fails at once because jTable1 has been nulled.
	 */
	public void tidyUp() {
		((AlarmSortedTableModel) jTable1.getModel()).dispose();
		jTable1.getColumnModel().getColumn(0).setCellRenderer(null);

		try {
			// getDeclaredFields() covers only fields declared by the runtime class, so a subclass
			// instance clears its own fields and not these.
			Field[] fields = this.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				// Static and final fields such as serialVersionUID are skipped, as are primitives;
				// every other reference, menus included, becomes null.
				boolean isSetToNull = (!Modifier.isFinal(field.getModifiers())) & (!field.getType().isPrimitive());
				if (isSetToNull) {
					fields[i].set(this, null);
				}
			}
		} catch (Throwable t) {
			Log.logError(null, t);
		}
	}

	/**
	 * Sets help on the Help On Window menu option.
	 */
	public void setHelpOnWindowKey() {
		JMenu helpMenu = getHelpMenu();
		// Assumes the help menu exists and its first entry is a menu item, giving it the same help
		// key that initMenu() puts on this view.
		JMenuItem onWindowMenuItem = helpMenu.getItem(0);
		onWindowMenuItem.putClientProperty("HELP_KEY", "FAULTMANAGEMENT_ALARMLOGVIEWER_BUTTON_HELP");
	} 
}
