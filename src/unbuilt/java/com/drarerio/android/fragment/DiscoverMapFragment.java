/*
 * Shows discover listings as markers on a map. Listings can arrive in onDiscoverGroupLoaded before
 * or after initMap creates the PropertyMarkerAdapter. Each side stores or checks what the other
 * needs, so whichever runs second adds the markers. The fragment itself is the map's info-window
 * click listener, and c opens the detail screen for a marker's listing.
 */
package com.drarerio.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.drarerio.android.activity.DetailActivity;
import com.drarerio.android.activity.DiscoverCallbacks;
import com.drarerio.android.analytics.AnalyticsKeys;
import com.drarerio.android.map.MapController;
import com.drarerio.android.map.PropertyMarkerAdapter;
import com.drarerio.core.analytics.Analytics;
import com.drarerio.javacore.model.DiscoverResponse;
import com.drarerio.javacore.model.SearchListingModel;

import java.util.List;

public class DiscoverMapFragment extends BaseDetailMapFragment implements com.google.android.gms.maps.o, DiscoverCallbacks {
    PropertyMarkerAdapter propertyMarkerAdapter;
    private List<SearchListingModel> mSearchListingModels;
    private String mPictureBaseUrl;

    // region DiscoverCallbacks methods
    @Override
    public final void onDiscoverGroupLoaded(DiscoverResponse response) {
        // Stored even without a map, so that initMap can add the markers later.
        mPictureBaseUrl = response.getPictureBaseUrl();
        // The response must carry a group, because getGroup() is dereferenced without a check.
        mSearchListingModels = response.getGroup().getListings();
        if (propertyMarkerAdapter != null) {
            addMarkers(mSearchListingModels, mPictureBaseUrl);
        }
    }

    @Override
    public final void onSaveStateChanged(String listingKey) {
        if (propertyMarkerAdapter != null) {
            // Changes are applied only after initMap has created the adapter; earlier changes are
            // not queued.
            propertyMarkerAdapter.updateListing(listingKey);
        }
    }

    @Override
    public final void showEmptyMessage(int message) {
        // no op
    }
    // endregion

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    // region BaseDetailMapFragment methods
    @Override
    public final void initMap(MapController mapController) {
        propertyMarkerAdapter = new PropertyMarkerAdapter(this, mapController);

        final MapCameraListener cameraListener = new MapCameraListener(this, mapController);

        mapController.setClusterRenderer(propertyMarkerAdapter.getClusterRenderer());
        mapController.setCameraListener(cameraListener);
        mapController.setOnInfoWindowClickListener(this);

        // Adds markers for data that arrived before the map was ready, under the same condition
        // as onDiscoverGroupLoaded.
        if (mSearchListingModels != null) {
            addMarkers(mSearchListingModels, mPictureBaseUrl);
        }
    }

    @Override
    protected final void onMapFragmentReady() {
        // no op
    }

    @Override
    protected final boolean isTrackingEnabled() {
        // Reports tracking as disabled to the base class; trackScreenView still builds the event
        // it would send.
        return false;
    }

    @Override
    protected final void trackScreenView() {
        // Sends a page event under the discovery and map sections, labelled with the base class's
        // analytics label.
        Analytics.newEvent().setPage(AnalyticsKeys.getSiteSection(), "discovery", "map").setSource(getClass(), "trackLocalInfoUpdated").setActivity(getActivity().getClass()).setLabel(getAnalyticsLabel()).send();
    }
    // endregion

    @Override
    public final void c(com.google.android.gms.maps.model.f marker) {
        // Ignores the call until initMap has created the marker adapter.
        if (propertyMarkerAdapter != null) {
            SearchListingModel listingModel = propertyMarkerAdapter.getListing(marker);
            startActivity(DetailActivity.createIntent(getActivity(), listingModel));
        }
    }

    private void addMarkers(List<SearchListingModel> listingModels, String pictureBaseUrl) {
        final com.google.android.gms.maps.model.e bounds = new com.google.android.gms.maps.model.e();
        // A null list adds no markers and posts no FitBoundsRunnable.
        if (listingModels != null) {
            for (final SearchListingModel listingModel : listingModels) {
                // A listing without its own picture base URL gets the one from the response;
                // listings that already have one keep it.
                if (TextUtils.isEmpty(listingModel.getPictureBaseUrl())) {
                    listingModel.setPictureBaseUrl(pictureBaseUrl);
                }
                propertyMarkerAdapter.addListing(listingModel);
                LatLng latLng = new LatLng(listingModel.getLatitude(), listingModel.getLongitude());
                // Each listing's position goes into the bounds object, which FitBoundsRunnable
                // receives after the loop.
                bounds.a(latLng);
            }
            map.a(new FitBoundsRunnable(this, bounds));
        }
    }
}
