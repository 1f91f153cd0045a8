package se.elnolia.cello.emas.fm.common;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.cello.support.gui.guilib.infra.AbstractDialogController;

/**
 * Dialog showing the additional info of the row selected in the parent controller, with a copy
 * popup on the text.
 */
public class DetailsController extends AbstractDialogController
{
  /**
   * Static, so the last closed dialog's size and location are reused by every later instance of
   * this class.
   */
  private static Dimension myStoredSize = null;
  private static Point myStoredLocation = null;
  private DetailsView addinfoview;
  private SelectedObjectInterface mySelectedObject;
  CopyPopup copyPopup;
  TextAreaMouseLis textAreaMouseLis;
  EventDetailsOKButtonAction addinfoOKButtonAction;
  
  /**
   * Short constructor
   */
  public DetailsController()
  {
  }
  
  /**
   * Restores the stored dialog location once the dialog is visible.
   */
  public void afterVisible()
  {
    // Null until a dialog of this class has been stopped once; the first dialog keeps the default
    // placement.
    if (myStoredLocation != null)
    {
      setLocation(myStoredLocation.x, myStoredLocation.y);
    }
  }
  
  /**
   * Stores size and location, then stops dialog by calling superclass
   */
  @Override
  public void stopDialog()
  {
    // Stored before super.stopDialog() so the view's size and location are read while it still
    // exists.
    myStoredSize = addinfoview.getSize();
    myStoredLocation = getLocation();  
    super.stopDialog();
  }
  
  /**
   * Initialization method
   */
  protected void init()
  {
    
    /*
     * Component Initialization
     */
    
    addinfoview = (DetailsView)getView();
    // The parent controller must implement SelectedObjectInterface, otherwise this cast throws
    // ClassCastException.
    mySelectedObject = (SelectedObjectInterface)getParentController();
    
    addinfoOKButtonAction = new EventDetailsOKButtonAction();
    addinfoview.closeButton.addActionListener(addinfoOKButtonAction);
    
    RowDataInterface obj = mySelectedObject.getSelectedObject();
    // The text is set on an HTML editor pane, so markup in the additional info is rendered.
    String string = obj.getAdditionalInfo(getApplication().getLanguageBundle());
        
    addinfoview.addinfotextarea.setText(string);
    
    copyPopup = new CopyPopup();
    addinfoview.popupmenuitemCopy.addActionListener(copyPopup);
    
    textAreaMouseLis = new TextAreaMouseLis();
    addinfoview.addinfotextarea.addMouseListener(textAreaMouseLis);
    
    // Applied as preferred size, so it takes effect at the next layout of the view.
    if (myStoredSize!=null)
    {
      addinfoview.setPreferredSize(myStoredSize);
    }
    
  }
  
  /**
   * Invoked when the view is closing; releases listeners and references.
   */
  protected void viewClosing()
  {
    // Must run first: stopDialog reads addinfoview, which is set to null further down.
    stopDialog();
    mySelectedObject.disposeDetailWindow();
    // Listeners are removed before tidyUp, since tidyUp nulls the components they are attached to.
    removeListeners();
    addinfoview.tidyUp();
    addinfoview=null;
    try
    {
      // Only instance fields declared in the runtime class are cleared, so fields of the
      // superclass and the stored size and location are left as they are.
      Field[] fields = getClass().getDeclaredFields();
      for (int i = 0;i<fields.length;i++)
      {
        Field field=fields[i];
        // Non-bitwise use of & is fine here because both sides are plain booleans with no side
        // effects.
        if ((!Modifier.isFinal(field.getModifiers()) & !Modifier.isStatic(field.getModifiers()) & !field.getType().isPrimitive()))
        {
          // Private fields are not made accessible first; if set fails, the loop stops and the
          // error is only logged.
          fields[i].set(this,null);
        }
      }
    }
    catch(Throwable t)
    {
      Log.logError(null, t);
    }
  }
  
  /**
   * Method removeListeners removes listeners at controller close.
   */
  private void removeListeners()
  {
    addinfoview.closeButton.removeActionListener(addinfoOKButtonAction);
    addinfoview.popupmenuitemCopy.removeActionListener(copyPopup);
    addinfoview.addinfotextarea.removeMouseListener(textAreaMouseLis);
  }
  
  /**
   * Class EventDetailsOKButtonAction is the action class associated with the
   * OK button.
   */
  private class EventDetailsOKButtonAction implements ActionListener
  {
    /**
     * Closes the dialog and disposes the detail window.
     */
    public void actionPerformed(ActionEvent event)
    {
      stopDialog();
      mySelectedObject.disposeDetailWindow();
    }
  }
  
  /**
   * Class CopyPopup copies the selected text, without whitespace, to the
   * system clipboard.
   */
  private class CopyPopup implements ActionListener
  {
    public void actionPerformed( ActionEvent event)
    {
      String clipText = addinfoview.addinfotextarea.getSelectedText();
      // Throws NullPointerException when nothing is selected, since getSelectedText then returns
      // null.
      String newClipText = clipText.trim(); // Remove whitespaces in front and back.
      //Remove whitespace from text.
      StringBuffer buff = new StringBuffer(newClipText);
      // Walks from the end so deleting a character does not shift the indexes still to be visited.
      for( int n = buff.length() - 1 ; n >= 0; n-- )
      {
        if( Character.isWhitespace( buff.charAt( n ) ) )
        {
          buff.deleteCharAt( n ); 
        }
      }
      StringSelection ss = new StringSelection(buff.toString());
      // The selection is passed as its own clipboard owner.
      Toolkit.getDefaultToolkit ().getSystemClipboard ().setContents (ss, ss);    
    }
  } 
  
  // Shows the copy popup menu on right click
  private class TextAreaMouseLis extends MouseAdapter
  {
    @Override
    public void mouseClicked(MouseEvent e)
    {
      // Only a right click opens the popup; other buttons are ignored.
      if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
      {
        try
        {
          // A null selection throws here and is caught below, so the Copy item is disabled both
          // when the selection is null and when it is empty.
          if(addinfoview.addinfotextarea.getSelectedText().equals(""))
          {
            addinfoview.popupmenuitemCopy.setEnabled(false);
          }
          else
          {
            addinfoview.popupmenuitemCopy.setEnabled(true);
          }
        }
        catch(Exception ex)
        {
          addinfoview.popupmenuitemCopy.setEnabled(false);
        }
        showPopupMenu(addinfoview.copyPopupmenu, addinfoview.addinfotextarea,(int)e.getPoint().getX(), (int)e.getPoint().getY());
      }
    }
  }
}
