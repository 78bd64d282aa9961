/*
 * Sends one analytics event per screen view, with the screen name first and the fixed values
 * "wear" and "screen". Each getInstance call returns a new tracker that holds no state.
 */
package com.drarerio.core.analytics;

import android.content.Context;

/**
 * Tracks the wear app's screens through Analytics.
 */
public class AnalyticsTracker {

    public static AnalyticsTracker getInstance(Context context) {
        return new AnalyticsTracker();
    }

    public void trackScreen(String screen) {
        Analytics.INSTANCE.trackEvent(screen, "wear", "screen").send();
    }
}
