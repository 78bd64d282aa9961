package com.drarerio.android.map;

import android.view.View;

import com.drarerio.android.srp.map.GoogleMapListenerRegistryFactory;
import com.drarerio.android.srp.map.MapListenerRegistry;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a BaseMapFragment: its GoogleMap, with the marker click listeners that several users
 * add (the first that handles a click ends it) and the callbacks run once the map is laid out.
 */
public class MapController {

    private final View mapView;
    private final GoogleMap googleMap;
    private final List<GoogleMap.OnMarkerClickListener> markerClickListeners = new ArrayList<>();

    public MapController(View mapView, GoogleMap googleMap) {
        this.mapView = mapView;
        this.googleMap = googleMap;
        MapListenerRegistry registry = new GoogleMapListenerRegistryFactory(googleMap).createListenerRegistry();
        registry.addMarkerTapListener(marker -> {
            for (GoogleMap.OnMarkerClickListener listener : new ArrayList<>(markerClickListeners)) {
                if (listener.onMarkerClick(marker)) {
                    return true;
                }
            }
            return false;
        });
    }

    public void addMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
        markerClickListeners.add(listener);
    }

    public void removeMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
        markerClickListeners.remove(listener);
    }

    /** Runs the callback once the map view has been laid out (its size known). */
    public void addMapReadyCallback(Runnable callback) {
        mapView.post(callback);
    }

    public void moveCamera(CameraUpdate update) {
        googleMap.moveCamera(update);
    }

    public void animateCamera(CameraUpdate update) {
        googleMap.animateCamera(update);
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        googleMap.animateCamera(update, durationMs, null);
    }

    public CameraPosition getCameraPosition() {
        return googleMap.getCameraPosition();
    }

    public LatLngBounds getVisibleBounds() {
        return googleMap.getProjection().getVisibleRegion().latLngBounds;
    }

    public Marker addMarker(MarkerOptions options) {
        return googleMap.addMarker(options);
    }

    public int getMapType() {
        return googleMap.getMapType();
    }

    public void setMapType(int mapType) {
        googleMap.setMapType(mapType);
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        googleMap.getUiSettings().setScrollGesturesEnabled(enabled);
    }
}
