/*
 * Stand-in for the node proxy's callback interface (the node's alarm service is a network element,
 * not rebuilt here): what the alarm service facade calls back on the alarm list's controller.
 */
package se.elnolia.cello.support.proxy;

import org.omg.CosNotification.StructuredEvent;

public interface AlarmCorbaInterface {

    void setStatus(int statusKey);

    String getProperty(String key);

    void showErrorDialog(int msgKey);

    void setSubscriptionID(String subscriptionID);

    void processAlarmList(StructuredEvent[] alarmList);

    void processNewAlarmNotifications();

    void unsubscribeCheck();

    void setSubscriptionOK(boolean subOK);

    void setRetrievingFinished(boolean finished);

    void syncAlarmList();
}
