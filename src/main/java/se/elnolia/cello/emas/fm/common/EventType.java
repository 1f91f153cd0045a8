package se.elnolia.cello.emas.fm.common;

import java.util.ResourceBundle;

import se.elnolia.cello.support.gui.guilib.infra.GuilibResourceBundle;

/**
 * The Class EventType is a enumeration class for event type for alarms.
 */
public class EventType implements Comparable
{
  private static ResourceBundle myBundle = null;
  public static EventType CommunicationAlarm;
  public static EventType ProcessingAlarm;
  public static EventType EnvironmentAlarm;
  public static EventType QoSAlarm;
  public static EventType EquipmentAlarm;
  private String myEventTypeState;
  private String myPresentationString;

  static
  {
    CommunicationAlarm = new EventType("x1");
    ProcessingAlarm = new EventType("x2");
    EnvironmentAlarm = new EventType("x3");
    QoSAlarm = new EventType("x4");
    EquipmentAlarm = new EventType("x5");
  }
  
  /**
   * A state other than x1 to x5 keeps an empty presentation string.
   */
  private EventType (String eventTypeState)
  {
    myPresentationString="";
    if (myBundle == null)
    {
      final String languageKey = ManagerConstants.LANGUAGE_BUNDLE_DEFAULT;
      
      // Retrieve the language bundle using the client classloader.
      myBundle = GuilibResourceBundle.getBundle(languageKey, getClass().getClassLoader());
    }
    myEventTypeState=eventTypeState;

    if(myEventTypeState.equals("x1"))
    {
      myPresentationString = myBundle.getString("ET_COMMUNICATIONS_ALARM_STRING");
    }
    else if(myEventTypeState.equals("x2"))
    {
      myPresentationString = myBundle.getString("ET_PROCESSING_ERROR_ALARM_STRING");
    }
    else if(myEventTypeState.equals("x3"))
    {
      myPresentationString = myBundle.getString("ET_ENVIRONMENTAL_ALARM_STRING");
    }
    else if(myEventTypeState.equals("x4"))
    {
      myPresentationString = myBundle.getString("ET_QUALITY_OF_SERVICE_ALARM_STRING");
    }
    else if(myEventTypeState.equals("x5"))
    {
      myPresentationString = myBundle.getString("ET_EQUIPMENT_ALARM_STRING");
    }
  }
  
  
  /**
   * Returns null for a state other than x1 to x5, and throws NullPointerException for a null
   * argument.
   */
  public static EventType getEventType(String eventState)
  {
    EventType eventType = null;
    if(eventState.equals("x1"))
    {
      eventType = CommunicationAlarm;
    }
    else if(eventState.equals("x2"))
    {
      eventType = ProcessingAlarm;
    }
    else if(eventState.equals("x3"))
    {
      eventType = EnvironmentAlarm;
    }
    else if(eventState.equals("x4"))
    {
      eventType = QoSAlarm;
    }
    else if(eventState.equals("x5"))
    {
      eventType = EquipmentAlarm;
    }
    return eventType;
  }
  
  /**
   * method getEventTypeStringValue returns the event type string belonging to the object.
   * 
   * @return String with event type
   */
  public String getEventTypeStringValue()
  {
    return myEventTypeState;
  }

  /**
   * Method compareTo sorts two event type objects belonging to this class.
   */
  @Override
  public int compareTo(Object obj)
  {
    if(obj instanceof EventType)
    {
      // Sorts by localized text, so the order changes with the language.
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
    // instanceof is false for null, so null gives false without an explicit check.
    if(obj instanceof EventType)
    {
      String value = ((EventType)obj).getEventTypeStringValue();
      return myEventTypeState.equals(value);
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
    // Based on the same state string as equals, keeping the two consistent.
    return myEventTypeState.hashCode();
  }
  
}
