/*
 * Builds an ACTION_INSERT intent on the calendar events URI with the title, formatted address, and
 * start and end times, then starts it.
 */
package com.drarerio.android.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.CalendarContract

/**
 * Hands an event to the device's calendar app, which shows it for the user to save.
 */
object CalendarUtils {

    @JvmStatic
    fun insertEvent(activity: Activity, event: CalendarEvent) {
        val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, event.title)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, event.address.formattedAddress)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.startTime)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.endTime)
        // Without an app that handles the intent, startActivity throws, and the call then ends
        // without showing anything.
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // no calendar app on the device
        }
    }
}
