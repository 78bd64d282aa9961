package com.drarerio.android.analytics;

/**
 * Names of the app's analytics pages.
 */
public final class AnalyticsKeys {

    /** The filter screens' page. */
    public static String getFilterPageKey() {
        return "search filter";
    }

    private AnalyticsKeys() {
    }
}
