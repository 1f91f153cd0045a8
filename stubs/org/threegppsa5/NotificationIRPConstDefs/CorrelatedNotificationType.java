/*
 * Stand-in for the 3GPP Notification IRP IDL struct of a correlated notification (the generated
 * 3GPP classes can't be had).
 */
package org.threegppsa5.NotificationIRPConstDefs;

/**
 * Unlike an IDL-generated struct, this stub has no no-argument constructor.
 */
public class CorrelatedNotificationType {

    public String source;

    public int[] notifIDSet;

    public CorrelatedNotificationType(String source, int[] notifIDSet) {
        this.source = source;
        this.notifIDSet = notifIDSet;
    }
}
