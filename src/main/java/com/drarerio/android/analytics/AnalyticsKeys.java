package com.drarerio.android.analytics;

/**
 * Names of the app's analytics pages and sections.
 */
public final class AnalyticsKeys {

    /** The filter screens' page. */
    public static String getFilterPageKey() {
        return "search filter";
    }

    /** The site section of the property pages. */
    public static String section() {
        return "property";
    }

    /** The site section of the property pages (as section). */
    public static String getSiteSection() {
        return section();
    }

    private AnalyticsKeys() {
    }
}
