/*
 * Screens a property card can appear on, each carrying a location string from getLocation;
 * TrackStateMapping selects one from an analytics state name.
 */
package com.drarerio.android.module.contactAgent;

public enum TrackStateLocation {
    ACTIVITY_FEED("activityFeed"),
    SAVED_HOMES("savedHomes"),
    HIDDEN_HOMES("hiddenHomes"),
    SRP("srp"),
    RECENTLY_VIEWED("recentlyViewed");

    public final String getLocation() {
        return location;
    }

    private TrackStateLocation(String l) {
        location = l;
    }

    private final String location;
}
