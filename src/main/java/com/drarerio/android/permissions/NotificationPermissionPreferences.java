/*
 * Keeps two values in the private preferences file "notification_permission": whether the
 * notification prompt has been shown, and the last stored count of saved searches. Each obtain
 * call builds a new wrapper. All wrappers read and write the same file through the application
 * context, so a value set through one is seen by the others.
 */
package com.drarerio.android.permissions;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app remembers about asking for the notification permission: whether the prompt that
 * comes once the user has something to be notified about (a saved search) has been shown.
 */
public class NotificationPermissionPreferences {

    private static final String PREFERENCES = "notification_permission";
    private static final String KEY_CRITERIA_MET_PROMPT_SHOWN = "criteria_met_prompt_shown";

    private final SharedPreferences preferences;

    private NotificationPermissionPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static NotificationPermissionPreferences obtain(Context context) {
        return new NotificationPermissionPreferences(context);
    }

    public boolean hasShownCriteriaMetPrompt() {
        return preferences.getBoolean(KEY_CRITERIA_MET_PROMPT_SHOWN, false);
    }

    public void setHasShownCriteriaMetPrompt(boolean shown) {
        // apply changes the in-memory value at once and writes the file in the background, so a
        // following hasShownCriteriaMetPrompt already sees the new value.
        preferences.edit().putBoolean(KEY_CRITERIA_MET_PROMPT_SHOWN, shown).apply();
    }

    /** How many searches the user has saved, as last counted. */
    public int getSavedSearchsNumber() {
        // Returns 0 until a count has been stored.
        return preferences.getInt("saved_searches_number", 0);
    }

    public void setSavedSearchsNumber(int number) {
        preferences.edit().putInt("saved_searches_number", number).apply();
    }
}
