/*
 * Keeps the nearby-alert state in the application's "nearby_alerts" preferences. Each getter reads
 * one key, and each setter writes one key with apply, which updates the in-memory preferences at
 * once and writes to disk later. Callers compare the refresh counters with getMaxRefreshesPerDay
 * and reset them using the day of year. The trigger count reads as zero whenever its stored day is
 * not today.
 */
package com.drarerio.android.core.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerio.android.DrarerioApplication;

import java.util.Calendar;

/**
 * The device's state of the nearby-home alerts, kept in its preferences: the user's opt-in, the
 * refreshes of the fences (count per day, failures, last time and place) and the alerts shown
 * today.
 */
public final class ShutdownController {

    /** Opt-in statuses: 0 no thanks, 1 enabled, 2 remind later. */
    public static final int OPT_IN_ENABLED = 1;

    private static final String PREFERENCES = "nearby_alerts";
    private static final int MAX_REFRESHES_PER_DAY = 48;

    private static ShutdownController instance;

    private ShutdownController() {
    }

    public static synchronized ShutdownController getInstance() {
        if (instance == null) {
            instance = new ShutdownController();
        }
        return instance;
    }

    public boolean isNearbyEnabled() {
        // A missing status reads as -1, which matches no opt-in status, so a user who never
        // answered counts as not enabled.
        return preferences().getInt("opt_in_status", -1) == OPT_IN_ENABLED;
    }

    public void setOptInStatus(int status) {
        preferences().edit().putInt("opt_in_status", status).apply();
    }

    public void markRemindLater() {
        preferences().edit().putLong("remind_later_time", System.currentTimeMillis()).apply();
    }

    public void setShuttingDown(boolean shuttingDown) {
        preferences().edit().putBoolean("shutting_down", shuttingDown).apply();
    }

    public int getMaxRefreshesPerDay() {
        return MAX_REFRESHES_PER_DAY;
    }

    public int getRefreshCount() {
        return preferences().getInt("refresh_count", 0);
    }

    public void setRefreshCount(int count) {
        preferences().edit().putInt("refresh_count", count).apply();
    }

    public int getLastRefreshDayOfYear() {
        // -1 means no refresh has been recorded; a real day of year runs from 1 to 366.
        return preferences().getInt("last_refresh_day", -1);
    }

    public void setLastRefreshDayOfYear(int day) {
        preferences().edit().putInt("last_refresh_day", day).apply();
    }

    public int getFailedAttempts() {
        return preferences().getInt("failed_attempts", 0);
    }

    public void setFailedAttempts(int attempts) {
        preferences().edit().putInt("failed_attempts", attempts).apply();
    }

    public void setLastRefreshTime(long timeMillis) {
        preferences().edit().putLong("last_refresh_time", timeMillis).apply();
    }

    public void setLatitude(double latitude) {
        // Coordinates are stored as strings because SharedPreferences has no double type;
        // String.valueOf keeps the double's full precision.
        preferences().edit().putString("latitude", String.valueOf(latitude)).apply();
    }

    public void setLongitude(double longitude) {
        preferences().edit().putString("longitude", String.valueOf(longitude)).apply();
    }

    /** The alerts shown today. */
    public int getTriggerCount() {
        // Example: three alerts stored for day 100 read as 3 on day 100 and as 0 on day 101, with
        // no write needed.
        return preferences().getInt("trigger_day", -1) == today() ? preferences().getInt("trigger_count", 0) : 0;
    }

    public void incrementTriggerCount() {
        // Reads through getTriggerCount, so the first alert of a new day stores 1 instead of
        // adding to yesterday's count; both keys are written in one edit.
        preferences().edit().putInt("trigger_count", getTriggerCount() + 1).putInt("trigger_day", today()).apply();
    }

    private static SharedPreferences preferences() {
        // Fetched from the application on each call instead of being kept in a field; the platform
        // returns the same preferences object for the same name.
        return DrarerioApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static int today() {
        // Day of year in the device's default time zone, so the trigger day rolls over at local
        // midnight.
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }
}
