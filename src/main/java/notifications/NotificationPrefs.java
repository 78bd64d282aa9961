package notifications;

import android.content.Context;

/**
 * The user's push notification choices, on by default.
 */
public final class NotificationPrefs {

    public static boolean getSetting(Context context, String key) {
        return context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE).getBoolean(key, true);
    }

    private NotificationPrefs() {
    }
}
