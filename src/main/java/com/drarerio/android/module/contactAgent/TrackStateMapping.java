/*
 * Translates an analytics state name into the TrackStateLocation of the screen showing a property
 * card, through one static lookup map.
 */
package com.drarerio.android.module.contactAgent;

import com.drarerio.android.analytics.ActivityFeedAnalytics;
import com.drarerio.android.analytics.FavoriteTabAnalytics;
import com.drarerio.android.analytics.HiddenHomesAnalytics;
import com.drarerio.android.analytics.RecentlyViewedAnalytics;
import com.drarerio.android.srp.SrpAnalyticsState;

import java.util.Map;

import kotlin.collections.MapsKt;

import tuples.Tuples;

public abstract class TrackStateMapping {

    /**
     * Keys are read from the analytics classes when this class loads, so a state name not listed
     * here finds no entry and get returns null; if two of those names were equal, Kotlin's mapOf
     * would keep only the later pair.
     */
    private static final Map<String, TrackStateLocation> trackStateNameToPropertyCardLocationMap = MapsKt.mapOf(
            Tuples.pairOf(SrpAnalyticsState.ANALYTIC_STATE_SRP.getValue(), TrackStateLocation.SRP),
            Tuples.pairOf(HiddenHomesAnalytics.getStateName(), TrackStateLocation.HIDDEN_HOMES),
            Tuples.pairOf(FavoriteTabAnalytics.ANALYTIC_STATE_FAVORITE_TAB, TrackStateLocation.SAVED_HOMES),
            Tuples.pairOf(ActivityFeedAnalytics.ANALYTIC_STATE_ACTIVITY_FEED, TrackStateLocation.ACTIVITY_FEED),
            Tuples.pairOf(RecentlyViewedAnalytics.getStateName(), TrackStateLocation.RECENTLY_VIEWED)
    );

    /**
     * Returns the shared map itself on every call.
     */
    public static final Map<String, TrackStateLocation> getTrackStateNameToPropertyCardLocationMap()
    {
        return trackStateNameToPropertyCardLocationMap;
    }
}
