/*
 * Records contacted homes as true flags in one preferences file.
 */
package com.drarerio.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The homes whose agent the user has contacted, kept in the "lead_tracker" preferences by
 * property id.
 */
public class LeadTracker {

    public static LeadTracker getInstance() {
        // Returns a new object on every call. All instances read and write the same file, so they
        // agree.
        return new LeadTracker();
    }

    /** Keeps that a lead about the home was taken. */
    public void setLeadSent(String propertyId) {
        // apply updates memory at once and writes to disk later, so isLeadSent sees the change
        // immediately.
        DrarerioApplication.getInstance().getSharedPreferences("lead_tracker", Context.MODE_PRIVATE)
                .edit().putBoolean(propertyId, true).apply();
    }

    public boolean isLeadSent(String propertyId) {
        SharedPreferences preferences = DrarerioApplication.getInstance()
                .getSharedPreferences("lead_tracker", Context.MODE_PRIVATE);
        // A null id is never reported as sent, and an unknown id reads as false.
        return propertyId != null && preferences.getBoolean(propertyId, false);
    }
}
