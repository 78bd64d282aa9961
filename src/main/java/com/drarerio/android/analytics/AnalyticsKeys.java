/*
 * Static lookups of fixed analytics names, plus one value read from an intent; the class is never
 * instantiated.
 */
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
        // Delegates to section, so both methods always return the same value.
        return section();
    }

    /** The tracking id of the screen's launching intent: the notification's that opened it. */
    public static String trackingIdFrom(android.content.Intent intent) {
        // Returns null when the intent lacks the extra, as for a launch that did not come from a
        // notification.
        return intent.getStringExtra("com.drarerio.android.bundle.notification_id");
    }

    private AnalyticsKeys() {
    }
}
