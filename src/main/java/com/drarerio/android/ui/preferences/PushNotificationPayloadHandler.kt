/*
 * Reads the JSON under the "zmessage" extra into a NotificationPayload, builds a notification for
 * it, shows it and stores the payload. A missing message or unreadable JSON ends the call before
 * anything is shown or stored.
 */
package com.drarerio.android.ui.preferences

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.drarerio.android.notifications.NotificationHelper
import com.drarerio.android.notifications.NotificationPayload
import org.json.JSONException

/**
 * Shows a push message (its payload JSON under "zmessage") as a notification, built by
 * NotificationHelper, whose tap opens what the payload is about. Runs on a background thread: the
 * notification's picture is loaded here. The message is kept for the inbox.
 */
class PushNotificationPayloadHandler(private val extras: Bundle?) {

    fun sendPushNotificationMessage(from: String?, context: Context) {
        // Null extras or no "zmessage" string means nothing is shown.
        val message = extras?.getString("zmessage") ?: return
        val payload = try {
            NotificationPayload(context, message)
        } catch (e: JSONException) {
            Log.w(TAG, "Unreadable push message from $from", e)
            return
        }
        val notification = NotificationHelper.getInstance().buildNotification(context, payload, 0)
        notification.contentIntent = payload.contentIntent
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later drop a notification whose channel does not exist. Creating the
            // channel again with an id already present keeps the one channel.
            manager.createNotificationChannel(
                NotificationChannel(notification.channelId, "Alerts", NotificationManager.IMPORTANCE_HIGH))
        }
        // Keyed on the hash of the payload id, so a later message with the same id replaces the
        // earlier notification.
        manager.notify(payload.id.hashCode(), notification)
        // Runs only after notify, so only payloads that were shown are stored.
        payload.store()
    }

    private companion object {
        const val TAG = "Push"
    }
}
