// Stand-in for the old Google Analytics SDK (libGoogleAnalytics, not served by any registry): events go to the log.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/** Keeps the tracker's session and writes each event and custom variable to the log. */
public class GoogleAnalyticsTracker {
    private static final String TAG = "GoogleAnalytics";
    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();
    private String accountId;

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void start(String accountId, int dispatchPeriod, Context context) {
        this.accountId = accountId;
    }

    public void start(String accountId, Context context) {
        this.accountId = accountId;
    }

    public void trackEvent(String category, String action, String label, int value) {
        Log.i(TAG, accountId + " event " + category + " | " + action + " | " + label + " | " + value);
    }

    public boolean setCustomVar(int index, String name, String value, int scope) {
        Log.i(TAG, accountId + " var " + index + " " + name + "=" + value);
        return true;
    }

    /**
     * This sends nothing and only tells whether start ran since the last stop, while the SDK's
     * dispatch sends the queued hits.
     */
    public boolean dispatch() {
        return accountId != null;
    }

    public void stop() {
        accountId = null;
    }
}
