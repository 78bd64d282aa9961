/*
 * Stores push registration state in the private "gcm" preferences file, and every instance from
 * getInstance reads and writes that same file, so instances are interchangeable. The retry delay
 * is a stored schedule: getNextRetryDelay moves it forward on each call and resetRetryDelay starts
 * it over.
 */
package com.drarerio.core.gcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push registration kept on the device: the registration id that the server accepted, and the
 * delay before the next retry of a failed registration (doubling from 30 s; past a day, no more
 * retries).
 */
public final class GcmPreferences {

    private static final int FIRST_RETRY_DELAY = 30 * 1000;
    private static final int LAST_RETRY_DELAY = 24 * 60 * 60 * 1000;

    private final SharedPreferences preferences;

    private GcmPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("gcm", Context.MODE_PRIVATE);
    }

    public static GcmPreferences getInstance(Context context) {
        return new GcmPreferences(context);
    }

    /**
     * Null until setRegistrationId has stored an id.
     */
    public String getRegistrationId() {
        return preferences.getString("registration_id", null);
    }

    public void setRegistrationId(String registrationId) {
        preferences.edit().putString("registration_id", registrationId).apply();
    }

    /** The delay to wait now, or Integer.MAX_VALUE when retrying should stop. */
    public int getNextRetryDelay() {
        // Each call returns the stored delay and stores its double, so the delays run 30 s, 60 s
        // and so on up to 61440 s (about 17 h). The value stored after that, 122880000 ms, is more
        // than a day, so every later call returns Integer.MAX_VALUE without writing, until
        // resetRetryDelay is called.
        int delay = preferences.getInt("retry_delay", FIRST_RETRY_DELAY);
        if (delay > LAST_RETRY_DELAY) {
            return Integer.MAX_VALUE;
        }
        preferences.edit().putInt("retry_delay", delay * 2).apply();
        return delay;
    }

    public void resetRetryDelay() {
        // Removing the key, rather than writing 30 s, makes the next read fall back to
        // FIRST_RETRY_DELAY.
        preferences.edit().remove("retry_delay").apply();
    }
}
