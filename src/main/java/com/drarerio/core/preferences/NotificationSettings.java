/*
 * Keeps one boolean per alert type in the private "notification_settings" file, using the type
 * string itself as the key. Reads are local only. A write stores the value on the device and then
 * queues the matching update to the server's alert preferences.
 */
package com.drarerio.core.preferences;

import android.content.Context;

import com.drarerio.android.network.api.models.PushAlertPreferenceModel;
import com.drarerio.android.network.api.services.AlertsPreferencesService;
import com.drarerio.android.networking.ApiServices;
import com.drarerio.android.notifications.NotificationCallbackFactory;

/**
 * Which push alerts the user wants ("notification_search", "notification_home"; each on until
 * switched off): kept on the device and sent to the server's alert preferences.
 */
public final class NotificationSettings {

    private static final String PREFERENCES = "notification_settings";

    public static boolean isSubscribed(Context context, String alertType) {
        // A type that was never set reads as subscribed.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(alertType, true);
    }

    public static void setSubscribed(Context context, boolean subscribed, String alertType) {
        // The local value is written before the server request is built, so isSubscribed reports
        // the change at once.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(alertType, subscribed).apply();
        ApiServices.create(AlertsPreferencesService.class)
                .putPushAlertPreferences(new PushAlertPreferenceModel(alertType, subscribed))
                .enqueue(NotificationCallbackFactory.create());
    }

    private NotificationSettings() {
    }
}
