/*
 * Hands out action events from one shared tracker, built once when the class loads. newEvent
 * starts a fresh ActionTrackingEvent for a page, and callers then chain its setters.
 */
package com.drarerio.core.analytics;

/**
 * Makes the analytics events of actions.
 */
public final class AnalyticsTracker {

    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /** An action event on the page (site section, page, sub page). */
    public TrackingEvent newEvent(String siteSection, String page, String subPage) {
        return new ActionTrackingEvent(siteSection, page, subPage);
    }

    /**
     * Private, so INSTANCE stays the only tracker.
     */
    private AnalyticsTracker() {
    }
}
