/*
 * A checked exception that DrarerioCalendar.getInstance throws when it has no context to reach the
 * provider through.
 */
package com.drarerio.android.core.calendar;

/**
 * The device's calendar can't be reached.
 */
public class DrarerioCalendarException extends Exception {

    public DrarerioCalendarException(String message) {
        super(message);
    }
}
