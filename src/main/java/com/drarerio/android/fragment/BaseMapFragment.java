/*
 * Hosts a MapView and forwards the fragment's lifecycle to it, since a MapView needs its owner to
 * make these calls. The map arrives asynchronously. onMapReady then stores the MapController, sets
 * scroll gestures from isCameraLocked, and builds the LayerController with createPresenter's
 * presenter and trackCategorySelection as its callback. Until that happens, map and
 * getLayerController are null.
 */
package com.drarerio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.drarerio.android.map.LayerController;
import com.drarerio.android.map.LocalInfoPresenter;
import com.drarerio.android.map.MapController;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * A fragment whose view is a Google map: once the map is ready it has its MapController (map) and
 * the LayerController that puts the local-info layers on it, through the LocalInfoPresenter that
 * createPresenter makes.
 */
public abstract class BaseMapFragment extends Fragment {

    protected MapController map;
    private LayerController layerController;
    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The callback captures the local mapView, not the field, so it still has its view after
        // onDestroyView clears the field.
        final MapView mapView = new MapView(requireContext());
        this.mapView = mapView;
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(googleMap -> {
            // The map may become ready after the fragment was removed; skipping it then keeps
            // requireContext in createPresenter from throwing.
            if (isAdded()) {
                onMapReady(new MapController(mapView, googleMap));
            }
        });
        return mapView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The field is null before onCreateView and after onDestroyView, so each forward is
        // guarded.
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        // Teardown forwards run before super and start-up forwards after it, so the map runs only
        // within the fragment's own started and resumed spans.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mapView != null) {
            mapView.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    public void onMapReady(MapController controller) {
        map = controller;
        // Scroll gestures are set once, here; this class does not apply a later change in
        // isCameraLocked.
        controller.setScrollGesturesEnabled(!isCameraLocked());
        layerController = new LayerController(controller, createPresenter(controller), this::trackCategorySelection);
    }

    protected LocalInfoPresenter createPresenter(MapController controller) {
        return new LocalInfoPresenter(requireContext(), controller);
    }

    /** Null until the map is ready. */
    protected final LayerController getLayerController() {
        return layerController;
    }

    /** A locked camera does not follow the user's drags. */
    protected abstract boolean isCameraLocked();

    /** Tracks the local-info layer just picked. */
    protected void trackCategorySelection() {
    }

    /** Where the map looks (its centre and zoom), for the analytics; null until the map is ready. */
    protected String getMapTrackingInfo() {
        if (map == null) {
            return null;
        }
        CameraPosition camera = map.getCameraPosition();
        // Example: a camera at 51.5, -0.12 with zoom 14 gives "51.5,-0.12,14.0", because zoom is a
        // float.
        return camera.target.latitude + "," + camera.target.longitude + "," + camera.zoom;
    }
}
