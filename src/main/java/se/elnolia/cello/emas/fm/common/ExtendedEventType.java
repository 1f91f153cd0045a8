package se.elnolia.cello.emas.fm.common;

import java.util.ResourceBundle;

import se.elnolia.cello.support.gui.guilib.infra.GuilibResourceBundle;

/**
 * The Class ExtendedEventType is a enumeration class for event type for notification changes.
 */
public class ExtendedEventType implements Comparable
{
  private static ResourceBundle myBundle = null;
  public static ExtendedEventType NewAlarm;
  public static ExtendedEventType ChangedAlarm;
  public static ExtendedEventType AckStateChanged;
  public static ExtendedEventType ClearedAlarm;
  public static ExtendedEventType AlarmListRebuilt;
  public static ExtendedEventType NewEvent;
  private String myExtendedEventTypeState;
  private String myPresentationString;
  
  /**
   * The bundle is loaded by the first constructor call here, so the resource keys used must exist
   * at class load.
   */
  static
  {
    NewAlarm = new ExtendedEventType("x1");
    ChangedAlarm = new ExtendedEventType("x2");
    AckStateChanged = new ExtendedEventType("x3");
    ClearedAlarm = new ExtendedEventType("x4");
    AlarmListRebuilt = new ExtendedEventType("x5");
    NewEvent = new ExtendedEventType("z1");
  }
  
  private ExtendedEventType (String extendedEventTypeState)
  {
    myPresentationString="";
    if (myBundle == null)
    {
      final String languageKey = ManagerConstants.LANGUAGE_BUNDLE_DEFAULT;
      
      // Retrieve the language bundle using the client classloader.
      myBundle = GuilibResourceBundle.getBundle(languageKey, getClass().getClassLoader());
    }
    myExtendedEventTypeState=extendedEventTypeState;

    // Unmatched states keep an empty presentation string.
    if(myExtendedEventTypeState.equals("x1"))
    {
      myPresentationString = myBundle.getString("NOTIFY_FM_NEW_ALARM_STRING");
    }
    else if(myExtendedEventTypeState.equals("x2"))
    {
      myPresentationString = myBundle.getString("NOTIFY_FM_CHANGED_ALARM_STRING");
    }
    else if(myExtendedEventTypeState.equals("x3"))
    {
      myPresentationString = myBundle.getString("NOTIFY_FM_ACK_STATE_CHANGED_STRING");
    }
    else if(myExtendedEventTypeState.equals("x4"))
    {
      myPresentationString = myBundle.getString("NOTIFY_FM_CLEARED_ALARM_STRING");
    }
    else if(myExtendedEventTypeState.equals("x5"))
    {
      myPresentationString = myBundle.getString("NOTIFY_FM_ALARM_LIST_REBUILT_STRING");
    }
    else if(myExtendedEventTypeState.equals("z1"))
    {
      myPresentationString = myBundle.getString("NOTIFY_FM_NEW_EVENT_STRING");
    }
  }
  
  
  /**
   * Returns null for unknown strings; callers must check. A null argument throws
   * NullPointerException.
   */
  public static ExtendedEventType getExtendedEventType(String extendStr)
  {
    ExtendedEventType tmpExtended = null;
    if(extendStr.equals("x1"))
    {
      tmpExtended = NewAlarm;
    }
    else if(extendStr.equals("x2"))
    {
      tmpExtended = ChangedAlarm;
    }
    else if(extendStr.equals("x3"))
    {
      tmpExtended = AckStateChanged;
    }
    else if(extendStr.equals("x4"))
    {
      tmpExtended = ClearedAlarm;
    }
    else if(extendStr.equals("x5"))
    {
      tmpExtended = AlarmListRebuilt;
    }
    else if(extendStr.equals("z1"))
    {
      tmpExtended = NewEvent;
    }
    return tmpExtended;
  }
  
  /**
   * method getExtendedEventTypeStringValue returns the event type string belonging to the object.
   * 
   * @return String with event type
   */
  public String getExtendedEventTypeStringValue()
  {
    return myExtendedEventTypeState;
  }
  
  /**
   * Method compareTo sorts two event type objects belonging to this class.
   */
  @Override
  public int compareTo(Object obj)
  {
    if(obj instanceof ExtendedEventType)
    {
      // Compares presentation strings, which can be equal for different states when the bundle
      // maps them to the same text.
      return myPresentationString.compareTo(String.valueOf(obj));
    }
    else
    {
      throw new ClassCastException();
    }
  }
  
  /**
   * method toString returns a string representation of the event type object.
   */
  @Override
  public String toString() 
  { 
    return myPresentationString; 
  }
  
  /**
   * method equals returns a boolean if the objects are equal or not.
   */
  @Override
  public boolean equals(Object obj)
  {
    if(obj instanceof ExtendedEventType)
    {
      String value = ((ExtendedEventType)obj).getExtendedEventTypeStringValue();
      // Two instances with the same state are equal even if built separately.
      return myExtendedEventTypeState.equals(value);
    }
    else
    {
      return false;
    }
  }
  
  /**
   * method hashCode returns the hash code for the object.
   */
  @Override
  public int hashCode()
  {
    return myExtendedEventTypeState.hashCode();
  }
  
}
