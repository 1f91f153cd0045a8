/*
 * Stand-in for the node proxy's notification consumer interface (the node's notification service
 * is a network element, not rebuilt here).
 */
package se.elnolia.cello.support.proxy;

import org.omg.CosNotification.EventType;
import org.omg.CosNotification.StructuredEvent;

public interface AlarmNotificationCorbaInterface {

    void pushNotification(StructuredEvent[] structedEvents);

    void disconnectNotification();

    void offerChangeNotification(EventType[] addedEventTypes, EventType[] removedEventTypes);
}
