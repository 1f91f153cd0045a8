/*
 * Stand-in for the 3GPP Common IRP IDL helper of IRPTime, which is TimeBase::UtcT (the generated
 * 3GPP classes can't be had): JacORB's UtcTHelper does the work.
 */
package org.threegppsa5.CommonIRPConstDefs;

import org.omg.CORBA.Any;
import org.omg.TimeBase.UtcT;
import org.omg.TimeBase.UtcTHelper;

/**
 * Unlike a generated IDL helper, this stub has no type, id, read or write method.
 */
public class IRPTimeHelper {

    public static void insert(Any any, UtcT time) {
        UtcTHelper.insert(any, time);
    }

    public static UtcT extract(Any any) {
        return UtcTHelper.extract(any);
    }
}
