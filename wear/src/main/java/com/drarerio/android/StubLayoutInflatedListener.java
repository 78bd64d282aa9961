/*
 * Runs once WatchViewStub has inflated the round or square layout, because these views exist only
 * then. It stores the dismiss overlay for the long-press gesture, asks the map fragment for its
 * map with a BoundingBoxReporter, and shows an empty results list.
 */
package com.drarerio.android;

import android.support.wearable.view.DismissOverlayView;
import android.support.wearable.view.WatchViewStub;

import com.drarerio.android.map.BoundingBoxReporter;
import com.drarerio.javacore.model.SearchResultListModel;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * Once the screen's layout for the watch's shape is there: the dismiss overlay, the map, whose
 * area the screen searches, and the search results screen, empty until results arrive.
 */
final class StubLayoutInflatedListener implements WatchViewStub.OnLayoutInflatedListener {
    private final WearActivity activity;

    StubLayoutInflatedListener(WearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutInflated(WatchViewStub stub) {
        // WearGestureListener checks mDismissOverlay for null because a long press can come before
        // this runs.
        activity.mDismissOverlay = (DismissOverlayView) stub.findViewById(R.id.dismiss_overlay);
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.watch_map))
                .getMapAsync(new BoundingBoxReporter(activity));
        activity.showSearchResults(new SearchResultListModel());
    }
}
