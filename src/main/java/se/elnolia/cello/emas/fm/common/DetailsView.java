/*
 * Lays out the event details dialog: a header row with two labels, a read-only HTML editor pane
 * inside a scroll pane, and a right-aligned row with close and help buttons, plus a popup menu
 * holding one copy item. The components are package-private so DetailsController can fill the text
 * and attach its listeners after init has built them. When the dialog closes, tidyUp releases
 * them, after the controller has removed its listeners.
 */
package se.elnolia.cello.emas.fm.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.cello.support.gui.guilib.infra.AbstractDialogView;

/**
 * Class DetailsView is the view in which details for events are shown.
 */
public class DetailsView extends AbstractDialogView
{
  private static final long serialVersionUID = 2551017915514181059L;
  /**
   * Built in init rather than here, so it is null before init runs and again after tidyUp.
   */
  JEditorPane addinfotextarea;
  JPanel addinfopanel = new JPanel();
  JLabel addinfolabel = new JLabel("ADDINFOEVENTLABEL");
  JLabel alarmidlabel = new JLabel();
  JPanel buttonpanel = new JPanel();
  JButton closeButton = new JButton("CLOSE_BUTTON");
  JButton helpButton = new JButton("HELP");
  FlowLayout flowLayoutInfo = new FlowLayout();
  FlowLayout flowLayoutButton = new FlowLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * The popup and its copy item are also created in init; the controller enables the item only
   * when text is selected and shows the menu on a right click.
   */
  JMenuItem popupmenuitemCopy;
  JPopupMenu copyPopupmenu;
  private Icon copyIcon;
  
  /**
   * Initialization method
   */
  protected void init()
  {
    setLayout(borderLayout1);
    addinfopanel.setLayout(flowLayoutInfo);
    flowLayoutInfo.setAlignment(FlowLayout.LEFT);
    alarmidlabel.putClientProperty("LANGUAGE_CONTROLLED", "NA");
    alarmidlabel.setOpaque(true);
    alarmidlabel.setForeground(Color.black);
    addinfolabel.setForeground(Color.black);
    addinfopanel.add(addinfolabel, null);
    addinfopanel.add(alarmidlabel, null);
    add(addinfopanel, BorderLayout.NORTH);
    //Create the TextArea
    addinfotextarea = new JEditorPane("text/html", " ");
    addinfotextarea.putClientProperty("LANGUAGE_CONTROLLED", "NA");
    addinfotextarea.setEditable(false);
    addinfotextarea.setForeground(Color.black);
    // The pane takes the panel's background so the read-only text and the dialog share one colour.
    addinfotextarea.setBackground(addinfopanel.getBackground());
    // Create the ScrollPane
    JScrollPane scrollPane=new JScrollPane(addinfotextarea,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // Starting size of the text area is 350 by 280 pixels; when the controller holds a size stored
    // from an earlier close, it also sets the whole view's preferred size to that.
    scrollPane.setPreferredSize(new Dimension(350,280));
    add(scrollPane, BorderLayout.CENTER);
    helpButton.putClientProperty("HELP_ENABLE","");//$NON-NLS-1$
    helpButton.putClientProperty("HELP_KEY","FAULTMANAGEMENT_EVENTLOGVIEWERDETAILS_BUTTON_HELP");
    add(buttonpanel, BorderLayout.SOUTH);
    buttonpanel.setLayout(flowLayoutButton);
    flowLayoutButton.setAlignment(FlowLayout.RIGHT);
    buttonpanel.add(closeButton, null);
    buttonpanel.add(helpButton, null);
    closeButton.requestFocus();
    copyPopupmenu = new JPopupMenu();
    popupmenuitemCopy = new JMenuItem("POPUP1");
    copyPopupmenu.add(popupmenuitemCopy);
    copyIcon = createIcon(getProperty("se/elnolia/cello/support/gui/guilib/infra/resources/images/toolbaricons/copy.gif"));
    popupmenuitemCopy.setIcon(copyIcon);
    copyPopupmenu.setEnabled(true);
  }
  
  /**
   * Method isResizable returns the resizability of the View.
   */
  public boolean isResizable()
  {
    // Lets the user resize the dialog; the controller saves the resulting size in stopDialog and
    // reapplies it the next time a details view is built.
    return true;
  }

  /**
   * Clears all non-final, non-primitive fields of this view.
   */
public void tidyUp() {
     try {
          // Only fields declared in the runtime class are reached, not those of
          // AbstractDialogView. Every component, layout and the icon here is non-final and
          // non-primitive and so is set to null; serialVersionUID is skipped because it is final.
          Field[] fields = getClass().getDeclaredFields();
          for (int i=0;i<fields.length;i++){
              Field field=fields[i];
          
              if ((!(Modifier.isFinal(field.getModifiers())) & !(field.getType().isPrimitive()))){
               fields[i].set(this,null);   
               }
          }
      }
      catch(Throwable t)
      {
          // A failure stops the loop, so fields after the one that threw keep their values; the
          // error is only logged.
          Log.logError(null, t);
      }
}
}
