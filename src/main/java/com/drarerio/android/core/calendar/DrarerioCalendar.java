/*
 * Works with the device's calendars through the ContentResolver and the calendar provider.
 * retrieveCalendars supplies the ids, and the caller passes one of them to addCalendarEvent. Both
 * methods swallow provider failures and return an empty map or false. Without the calendar
 * permissions the resolver throws SecurityException, which both methods catch as a
 * RuntimeException.
 */
package com.drarerio.android.core.calendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.HashMap;
import java.util.TimeZone;

/**
 * The device's calendars, through its calendar provider: lists them and adds an event (an open
 * house) to one.
 */
public class DrarerioCalendar {
    private final ContentResolver resolver;

    private DrarerioCalendar(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public static DrarerioCalendar getInstance(Context context) throws DrarerioCalendarException {
        // A null context is the only failure getInstance reports.
        if (context == null) {
            throw new DrarerioCalendarException("no context");
        }
        return new DrarerioCalendar(context.getContentResolver());
    }

    /** The calendars by id, with their names; empty when there are none or they can't be read. */
    public HashMap<Integer, String> retrieveCalendars() {
        HashMap<Integer, String> calendars = new HashMap<Integer, String>();
        String[] columns = {CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME};
        // The projection's order fixes the column indexes read below: 0 is the id and 1 the
        // display name. try-with-resources closes the cursor, and a null cursor simply ends the
        // loop.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Ids are keys of the map, so a repeated id keeps only the last name.
                calendars.put(cursor.getInt(0), cursor.getString(1));
            }
        } catch (RuntimeException e) {
            // no calendar provider
        }
        return calendars;
    }

    /**
     * start and end are epoch milliseconds, as the provider expects, and the event is stored in
     * the device's default time zone.
     */
    public boolean addCalendarEvent(int calendarId, String title, String description, String location,
            long start, long end, String url) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.EVENT_LOCATION, location);
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, end);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        try {
            // insert returns a null Uri when the provider did not add the row.
            return resolver.insert(CalendarContract.Events.CONTENT_URI, values) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
