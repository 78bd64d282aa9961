/*
 * Sends one analytics action for each marker tap on the map, naming the page, the state, the
 * activity's class, the fragment's listing and the marker's title.
 */
package com.drarerio.android.fragment;

import com.drarerio.android.analytics.AnalyticsKeys;
import com.drarerio.core.analytics.Analytics;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Tracks a tap on a marker of the local-info map; the map then shows the marker's label.
 */
class TrackingMarkerClickListener implements GoogleMap.OnMarkerClickListener {

    private final PropertyDetailMapFragment fragment;

    TrackingMarkerClickListener(PropertyDetailMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Analytics.trackAction().setPage(AnalyticsKeys.getSiteSection(), "pdp", "media player marker")
                .setState(PropertyDetailMapFragment.ANALYTIC_STATE_PROPERTY_DETAIL_MAP)
                .setSourceClass(fragment.getActivity().getClass())
                .setListing(fragment.mDetailListingModel)
                .setTrackingInfo(marker.getTitle())
                .send();
        // False keeps the map's default marker handling, so the map still moves to the marker and
        // opens its info window.
        return false;
    }
}
