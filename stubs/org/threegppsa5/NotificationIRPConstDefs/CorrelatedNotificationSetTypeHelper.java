/*
 * Stand-in for the 3GPP Notification IRP IDL helper of a correlated notification set, a sequence
 * of CorrelatedNotificationType (the generated 3GPP classes can't be had), over JacORB's Any.
 */
package org.threegppsa5.NotificationIRPConstDefs;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * A generated IDL helper has a public type method plus id, read and write. Here the type code is
 * private and the others are absent.
 */
public class CorrelatedNotificationSetTypeHelper {

    private static TypeCode type() {
        ORB orb = ORB.init();
        StructMember[] members = {
            new StructMember("source", orb.get_primitive_tc(TCKind.tk_string), null),
            new StructMember("notifIDSet", orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_long)), null) };
        return orb.create_sequence_tc(0, orb.create_struct_tc(
                "IDL:3gppsa5.org/NotificationIRPConstDefs/CorrelatedNotificationType:1.0", "CorrelatedNotificationType", members));
    }

    public static void insert(Any any, CorrelatedNotificationType[] set) {
        OutputStream out = any.create_output_stream();
        out.write_ulong(set.length);
        for (int i = 0; i < set.length; i++) {
            out.write_string(set[i].source);
            out.write_ulong(set[i].notifIDSet.length);
            out.write_long_array(set[i].notifIDSet, 0, set[i].notifIDSet.length);
        }
        any.read_value(out.create_input_stream(), type());
    }

    public static CorrelatedNotificationType[] extract(Any any) {
        InputStream in = any.create_input_stream();
        CorrelatedNotificationType[] set = new CorrelatedNotificationType[in.read_ulong()];
        for (int i = 0; i < set.length; i++) {
            String source = in.read_string();
            int[] ids = new int[in.read_ulong()];
            in.read_long_array(ids, 0, ids.length);
            set[i] = new CorrelatedNotificationType(source, ids);
        }
        return set;
    }
}
