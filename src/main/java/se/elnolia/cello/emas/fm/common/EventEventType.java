package se.elnolia.cello.emas.fm.common;

import java.util.ResourceBundle;

import se.elnolia.cello.support.gui.guilib.infra.GuilibResourceBundle;

/**
 * The Class EventEventType is a enumeration class for event type at all except alarms.
 */
public class EventEventType implements Comparable
{
  /**
   * Shared by all instances; loaded on first construction with this class's loader.
   */
  private static ResourceBundle myBundle = null;
  public static EventEventType EventType0;
  public static EventEventType unknownEventType;
  private String myEventEventTypeState;
  private String myPresentationString;
  
  /**
   * Runs the constructor, so the bundle must contain both keys or class loading fails.
   */
  static
  {
    EventType0 = new EventEventType("0");
    unknownEventType = new EventEventType("EVENT_TYPE_UNKNOWN");
  }
  
  private EventEventType (String extendedEventTypeState)
  {
    myPresentationString="";
    if (myBundle == null)
    {
      final String languageKey = ManagerConstants.LANGUAGE_BUNDLE_DEFAULT;
      
      // Retrieve the language bundle using the client classloader.
      myBundle = GuilibResourceBundle.getBundle(languageKey, getClass().getClassLoader());
    }
    myEventEventTypeState=extendedEventTypeState;

    // Every state other than "0" gets the unknown presentation string.
    if(myEventEventTypeState.equals("0"))
    {
      myPresentationString = myBundle.getString("ET_FM_EVENT_STRING");
    }
    else
    {
      myPresentationString = myBundle.getString("EVENT_TYPE_UNKNOWN");
    }
  }
  
  
  /**
   * Never returns null; any value other than "0" maps to unknownEventType. A null argument throws
   * NullPointerException.
   */
  public static EventEventType getEventType(String extendStr)
  {
    EventEventType tmpEvent = null;
    if(extendStr.equals("0"))
    {
      tmpEvent = EventType0;
    }
    else
    {
      tmpEvent = unknownEventType;
    }
    return tmpEvent;
  }
  
  /**
   * method getEventEventTypeStringValue returns the event type string belonging to the object.
   * 
   * @return String with event type
   */
  public String getEventEventTypeStringValue()
  {
    return myEventEventTypeState;
  }
  
  /**
   * Method compareTo sorts two event type objects belonging to this class.
   */
  @Override
  public int compareTo(Object obj)
  {
    if(obj instanceof EventEventType)
    {
      // Orders by localized text, so the order depends on the language bundle.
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
    if(obj != null && obj instanceof EventEventType)
    {
      String value = ((EventEventType)obj).getEventEventTypeStringValue();
      // Equality and hash use the raw state, not the localized text, so compareTo and equals may
      // disagree.
      return myEventEventTypeState.equals(value);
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
    return myEventEventTypeState.hashCode();
  }
  
}
