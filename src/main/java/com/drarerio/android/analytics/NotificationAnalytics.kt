/*
 * Only writes notification opens to the debug log, with the intent's action and the notification's
 * log data. No analytics event is sent.
 */
package com.drarerio.android.analytics

import android.content.Intent
import android.util.Log
import org.json.JSONObject

/**
 * Events of push notifications.
 */
object NotificationAnalytics {
    private const val TAG = "NotificationAnalytics"

    /**
     * A notification was opened; [logData] is the notification's own log data (null when it has
     * none or it did not parse).
     */
    @JvmStatic
    fun logNotificationOpened(intent: Intent, logData: JSONObject?) {
        // The Kotlin string template prints the JSON's toString, or the word "null" when logData
        // is null.
        Log.d(TAG, "notification opened: action=${intent.action} data=$logData")
    }
}
