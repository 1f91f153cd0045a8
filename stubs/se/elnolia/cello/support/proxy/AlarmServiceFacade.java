/*
 * Stand-in for the node's Alarm IRP and notification service (the node is a network element, not
 * rebuilt here). The node's active alarm list is a text file, its path the system property
 * alarmlistFile, one alarm a line:
 * alarmId;eventType;severity;probableCause;specificProblem;managedObjectClass;managedObjectInstance;additionalText
 * then optional name=value fields. Each poll of the subscription reads the file again and pushes
 * what changed as notifications.
 */
package se.elnolia.cello.support.proxy;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CosNotification.EventHeader;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.FixedEventHeader;
import org.omg.CosNotification.Property;
import org.omg.CosNotification.StructuredEvent;
import org.omg.TimeBase.UtcT;
import org.threegppsa5.CommonIRPConstDefs.IRPTimeHelper;

import se.elnolia.cello.support.gui.EmasGuilibMediator;
import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.cello.support.gui.guilib.infra.EmasSystemProperties;

public class AlarmServiceFacade {

    private static final short ACKNOWLEDGED = 1;

    private static final short UNACKNOWLEDGED = 2;

    private static AlarmServiceFacade instance;

    /** The node's acknowledgements, by list file and alarm id; they outlive the facade. */
    private static final Map<String, Object[]> acks = new HashMap<String, Object[]>();

    private static int lastSubscription;

    private static int lastNotificationId;

    private final ORB orb = ORB.init();

    private final AlarmCorbaInterface owner;

    private AlarmNotificationCorbaInterface consumer;

    private String subscription;

    /** The list as last read: alarm id to line, and alarm id to the time its line came. */
    private Map<String, String> alarms = new LinkedHashMap<String, String>();

    private final Map<String, Long> eventTimes = new HashMap<String, Long>();

    private AlarmServiceFacade(AlarmCorbaInterface owner) {
        this.owner = owner;
    }

    public static AlarmServiceFacade getAlarmServiceFacadeInstance(AlarmCorbaInterface controller) {
        if (instance == null) {
            instance = new AlarmServiceFacade(controller);
        }
        return instance;
    }

    public void subscribeNotification(AlarmNotificationCorbaInterface consumer) {
        this.consumer = consumer;
    }

    public void unSubscribeNotification(AlarmNotificationCorbaInterface consumer) {
        if (this.consumer == consumer) {
            this.consumer = null;
        }
    }

    /**
     * Opens the notification channel again, to the controller that the facade was made for.
     */
    public void initNotificationServer() {
        if (owner instanceof AlarmNotificationCorbaInterface) {
            consumer = (AlarmNotificationCorbaInterface) owner;
        }
    }

    /**
     * Runs later on the Swing thread, as the node answers after the caller has set itself up.
     */
    public void subscribeToAlarms(final AlarmCorbaInterface controller) throws UnsupportedIRPVersionException {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                controller.setRetrievingFinished(false);
                controller.setStatus(1);
                subscription = String.valueOf(++lastSubscription);
                controller.setSubscriptionID(subscription);
                controller.setStatus(2);
                boolean read = read();
                controller.setStatus(0);
                if (!read) {
                    controller.setRetrievingFinished(true);
                    controller.showErrorDialog(11);
                    return;
                }
                controller.processAlarmList(allAlarms());
                controller.setSubscriptionOK(true);
                controller.setRetrievingFinished(true);
                controller.processNewAlarmNotifications();
            }
        });
    }

    public void syncAlarmList(AlarmCorbaInterface controller) {
        controller.setStatus(0);
        if (read()) {
            controller.processAlarmList(allAlarms());
        } else {
            controller.showErrorDialog(11);
        }
    }

    /**
     * Pushes what changed in the list file since the last read; a file that can't be read is a
     * lost link to the node.
     */
    public void getSubscriptionStatus(AlarmCorbaInterface controller, String subscriptionId) {
        if (subscription == null || !subscription.equals(subscriptionId)) {
            controller.setSubscriptionOK(false);
            controller.setStatus(7);
            return;
        }
        controller.setSubscriptionOK(true);
        Map<String, String> before = alarms;
        if (!read()) {
            EmasGuilibMediator.getReference().getMainWindowReference().getConnectionSupervisionController()
                    .reportConnectionLost();
            return;
        }
        List<StructuredEvent> changes = new ArrayList<StructuredEvent>();
        for (String alarmId : before.keySet()) {
            if (!alarms.containsKey(alarmId)) {
                changes.add(event("x4", alarmId, before.get(alarmId)));
                acks.remove(ackKey(alarmId));
            }
        }
        for (String alarmId : alarms.keySet()) {
            if (!before.containsKey(alarmId)) {
                changes.add(event("x1", alarmId, alarms.get(alarmId)));
            } else if (!before.get(alarmId).equals(alarms.get(alarmId))) {
                changes.add(event("x2", alarmId, alarms.get(alarmId)));
            }
        }
        push(changes);
    }

    public void setAckStatus(AlarmCorbaInterface controller, String[] alarmIds, String operation, String userId) {
        setAckState(controller, alarmIds, ACKNOWLEDGED, userId, 3, 17);
    }

    public void unacknowledge(AlarmCorbaInterface controller, String[] alarmIds, String operation, String userId) {
        setAckState(controller, alarmIds, UNACKNOWLEDGED, userId, 4, 25);
    }

    private void setAckState(AlarmCorbaInterface controller, String[] alarmIds, short state, String userId, int status,
            int error) {
        controller.setStatus(status);
        List<StructuredEvent> changes = new ArrayList<StructuredEvent>();
        boolean unknown = false;
        for (int i = 0; i < alarmIds.length; i++) {
            if (alarms.containsKey(alarmIds[i])) {
                acks.put(ackKey(alarmIds[i]), new Object[] { state, userId, System.currentTimeMillis(), hostName() });
                changes.add(event("x3", alarmIds[i], alarms.get(alarmIds[i])));
            } else {
                unknown = true;
            }
        }
        controller.setStatus(0);
        push(changes);
        if (unknown) {
            controller.showErrorDialog(error);
        }
    }

    public void doUnSubscribe(String subscriptionId) {
        if (subscriptionId != null && subscriptionId.equals(subscription)) {
            subscription = null;
        }
    }

    public void cleanup() {
        consumer = null;
        subscription = null;
        instance = null;
    }

    private void push(List<StructuredEvent> events) {
        if (consumer != null && !events.isEmpty()) {
            consumer.pushNotification(events.toArray(new StructuredEvent[events.size()]));
        }
    }

    /**
     * Reads the list file; a line that is new or changed gets the current time as its event time.
     */
    private boolean read() {
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(EmasSystemProperties.getProperty("alarmlistFile")));
        } catch (IOException | RuntimeException e) {
            Log.logError("Cannot read the node's alarm list: " + e);
            return false;
        }
        Map<String, String> current = new LinkedHashMap<String, String>();
        for (String line : lines) {
            String alarm = line.trim();
            String[] fields = alarm.split(";", -1);
            if (fields.length < 8 || !fields[2].matches("\\d{1,4}") || !fields[3].matches("\\d{1,4}")) {
                if (!alarm.equals("")) {
                    Log.logError("Not an alarm: " + line);
                }
                continue;
            }
            current.put(fields[0], alarm);
            if (!alarm.equals(alarms.get(fields[0]))) {
                eventTimes.put(fields[0], System.currentTimeMillis());
            }
        }
        alarms = current;
        return true;
    }

    private StructuredEvent[] allAlarms() {
        List<StructuredEvent> events = new ArrayList<StructuredEvent>();
        for (String alarmId : alarms.keySet()) {
            events.add(event("x1", alarmId, alarms.get(alarmId)));
        }
        return events.toArray(new StructuredEvent[events.size()]);
    }

    private StructuredEvent event(String notificationType, String alarmId, String line) {
        String[] fields = line.split(";", -1);
        List<Property> data = new ArrayList<Property>();
        Any notificationId = orb.create_any();
        notificationId.insert_long(++lastNotificationId);
        data.add(new Property("a", notificationId));
        data.add(time("c", eventTimes.get(alarmId)));
        data.add(text("e", fields[5]));
        data.add(text("f", fields[6]));
        data.add(number("g", Short.parseShort(fields[3])));
        data.add(number("h", Short.parseShort(fields[2])));
        data.add(text("i", fields[4]));
        data.add(text("j", fields[7]));
        data.add(text("k", alarmId));
        Object[] ack = acks.get(ackKey(alarmId));
        if (ack == null) {
            data.add(number("o", UNACKNOWLEDGED));
        } else {
            data.add(number("o", (Short) ack[0]));
            data.add(text("l", (String) ack[1]));
            data.add(time("m", (Long) ack[2]));
            data.add(text("n", (String) ack[3]));
        }
        for (int i = 8; i < fields.length; i++) {
            int equals = fields[i].indexOf('=');
            if (equals > 0) {
                data.add(text(fields[i].substring(0, equals), fields[i].substring(equals + 1)));
            }
        }
        EventHeader header = new EventHeader(new FixedEventHeader(new EventType("", fields[1]), notificationType),
                new Property[0]);
        return new StructuredEvent(header, data.toArray(new Property[data.size()]), orb.create_any());
    }

    private Property text(String name, String value) {
        Any any = orb.create_any();
        any.insert_string(value);
        return new Property(name, any);
    }

    private Property number(String name, short value) {
        Any any = orb.create_any();
        any.insert_short(value);
        return new Property(name, any);
    }

    private Property time(String name, long millis) {
        Any any = orb.create_any();
        // Stores milliseconds since 1970 in UtcT.time, which is how this TimeConverter reads it.
        // The OMG Time Service instead counts that field in 100-nanosecond units from the start of
        // the Gregorian calendar.
        IRPTimeHelper.insert(any, new UtcT(millis, 0, (short) 0, (short) 0));
        return new Property(name, any);
    }

    private static String ackKey(String alarmId) {
        return EmasSystemProperties.getProperty("alarmlistFile") + ";" + alarmId;
    }

    private static String hostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            return "localhost";
        }
    }
}
