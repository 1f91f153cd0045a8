/*
 * Stand-in for the EMAS host framework's time converter (the maker's host framework can't be had).
 */
package se.elnolia.cello.support.mgr;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.omg.TimeBase.UtcT;

/**
 * Formats node times: UtcT.time holds milliseconds since 1970, as the log files write them.
 */
public class TimeConverter {

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Reads UtcT.time as milliseconds since 1970, unlike the OMG Time Service, whose UtcT.time
     * counts 100-nanosecond units from the start of the Gregorian calendar.
     */
    public String formatTime(UtcT time) {
        return format.format(new Date(time.time));
    }

    public String getCurrentTime() {
        return format.format(new Date());
    }
}
