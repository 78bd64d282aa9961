/*
 * Stores whether the mortgage long form's local reminder is pending, in the private preferences
 * file "local_notifications". The file comes from the CoreApplication instance, so no Context is
 * passed in, but that instance must exist when this object is created.
 */
package com.drarerio.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerio.core.CoreApplication;

/**
 * The local reminders waiting to be shown: the mortgage long form's.
 */
public class LocalNotificationPreferences {

    private final SharedPreferences preferences =
            CoreApplication.getInstance().getSharedPreferences("local_notifications", Context.MODE_PRIVATE);

    public boolean isLongFormNotificationPending() {
        return preferences.getBoolean("long_form_pending", false);
    }

    public void setLongFormNotificationPending(boolean pending) {
        preferences.edit().putBoolean("long_form_pending", pending).apply();
    }
}
