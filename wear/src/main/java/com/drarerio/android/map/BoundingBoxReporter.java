/*
 * Bridges Google Maps callbacks to a BoundingBoxListener. Once the map is ready, the reporter
 * registers itself for camera-idle events, and on each idle it copies the visible region's two
 * corners into the app's own box type.
 */
package com.drarerio.android.map;

import com.drarerio.javacore.model.search.DrarerioLatLng;
import com.drarerio.javacore.model.search.LatLngBoundingBox;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * The watch's map: each time its camera comes to rest, the area that it shows goes to the listener.
 */
public final class BoundingBoxReporter implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener {
    private final BoundingBoxListener listener;
    /**
     * Null until onMapReady. onCameraIdle depends on it, which holds because the idle listener is
     * registered only after this field is set.
     */
    private GoogleMap map;

    public BoundingBoxReporter(BoundingBoxListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnCameraIdleListener(this);
    }

    @Override
    public void onCameraIdle() {
        // latLngBounds is the smallest box around the visible region. For example, a view spanning
        // 37.70,-122.50 to 37.79,-122.37 gives southWest (37.70, -122.50) and northEast (37.79,
        // -122.37).
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        LatLngBoundingBox box = new LatLngBoundingBox();
        box.setNorthEast(new DrarerioLatLng(bounds.northeast.latitude, bounds.northeast.longitude));
        box.setSouthWest(new DrarerioLatLng(bounds.southwest.latitude, bounds.southwest.longitude));
        listener.onBoundingBoxChanged(box);
    }
}
