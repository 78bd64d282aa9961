/*
 * Subclasses register each OverlayLayer with layerManager.addLayer, which applies it at once.
 * LayersClickListener later reads that same list to build its dialog and writes changes straight
 * into each layer's setting. Settings and toggles are final per-fragment fields, created before
 * any view exists. onMapReady connects the controller's camera-idle events to
 * onCameraPositionChanged, which does nothing here and is meant for subclasses.
 */
package com.drarerio.android.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.drarerio.android.R;
import com.drarerio.android.map.MapController;
import com.drarerio.android.map.OverlayLayer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * A map page (BaseMapFragment) whose ListingMapController's overlays are layers: the layer
 * manager shows each as its setting says, and the layers button (LayersClickListener) lists those
 * with a toggle, to switch them. It hears of each stop of the camera.
 */
public abstract class MapFragmentBase extends BaseMapFragment {

    /** How the map is drawn: its type (GoogleMap.MAP_TYPE_*). */
    public static class MapSettings {
        /**
         * Fixed at construction; the class has no setter.
         */
        private final int mapType;

        public MapSettings(int mapType) {
            this.mapType = mapType;
        }

        public int getMapType() {
            return mapType;
        }
    }

    /** The map's layers, each shown as its setting says. */
    protected static class LayerManager {
        /**
         * Kept in the order of addition, which is also the order of the rows in the layers dialog.
         */
        private final List<OverlayLayer> layers = new ArrayList<>();

        public void addLayer(OverlayLayer layer) {
            layers.add(layer);
            // Applied right away so the layer's starting setting shows without waiting for the
            // dialog.
            layer.apply();
        }
    }

    /** Whether each layer shows: the homes and the region do, the tiles do not. */
    protected static class LayerSettings {
        private final OverlayLayer.Setting listing = new OverlayLayer.Setting(true);
        private final OverlayLayer.Setting region = new OverlayLayer.Setting(true);
        private final OverlayLayer.Setting tile = new OverlayLayer.Setting(false);

        public OverlayLayer.Setting getListingLayerSetting() {
            return listing;
        }

        public OverlayLayer.Setting getRegionLayerSetting() {
            return region;
        }

        public OverlayLayer.Setting getTileLayerSetting() {
            return tile;
        }
    }

    /** The lines of the layers list. */
    protected static class LayerToggles {
        /**
         * Each toggle holds a string resource id that the dialog turns into its row title.
         */
        private final OverlayLayer.Toggle listing = new OverlayLayer.Toggle(R.string.map_layer_homes);
        private final OverlayLayer.Toggle region = new OverlayLayer.Toggle(R.string.map_layer_region);

        public OverlayLayer.Toggle getListingLayerToggle() {
            return listing;
        }

        public OverlayLayer.Toggle getRegionLayerToggle() {
            return region;
        }
    }

    /** Lists the layers that have a toggle, checked while shown; a change shows or hides one. */
    protected class LayersClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Layers without a toggle are left out, so dialog rows index this list and not
            // layerManager.layers: with layers [homes, tiles (no toggle), region], row 1 is
            // region.
            List<OverlayLayer> toggled = new ArrayList<>();
            for (OverlayLayer layer : layerManager.layers) {
                if (layer.getToggle() != null) {
                    toggled.add(layer);
                }
            }
            CharSequence[] titles = new CharSequence[toggled.size()];
            // Each row starts checked when its layer's setting is on.
            boolean[] shown = new boolean[toggled.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = getString(toggled.get(i).getToggle().title);
                shown[i] = toggled.get(i).getSetting().isOn();
            }
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.map_layers)
                    .setMultiChoiceItems(titles, shown, (dialog, which, isChecked) -> {
                        // Takes effect on each tap, not on OK: the setting changes first, so the
                        // apply that follows reads the new value; OK only closes the dialog.
                        toggled.get(which).getSetting().setOn(isChecked);
                        toggled.get(which).apply();
                    })
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    protected final LayerManager layerManager = new LayerManager();
    protected final LayerSettings layerSettings = new LayerSettings();
    protected final LayerToggles layerToggles = new LayerToggles();
    /**
     * Normal map type for every page built on this class.
     */
    private final MapSettings mapSettings = new MapSettings(GoogleMap.MAP_TYPE_NORMAL);

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // the layout that the local-info map shares: its layers button instead of that map's satellite button
        View layers = view.findViewById(R.id.layers);
        // Only layouts that contain a layers button are changed; other layouts keep their views as
        // they are.
        if (layers != null) {
            layers.setVisibility(View.VISIBLE);
            view.findViewById(R.id.fragment_detail_map_satellite).setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapReady(MapController controller) {
        super.onMapReady(controller);
        // Fires on every stop of the camera, passing the controller's position at that moment.
        controller.setCameraIdleListener(() -> onCameraPositionChanged(controller.getCameraPosition()));
    }

    protected MapSettings getMapSettings() {
        return mapSettings;
    }

    /** The camera stopped at this position. */
    public void onCameraPositionChanged(CameraPosition newCameraPosition) {
    }

    /** The page's title. */
    public abstract String getTitle();

    @Override
    protected boolean isCameraLocked() {
        // Every page built on this class reports its camera as unlocked unless a subclass
        // overrides this.
        return false;
    }
}
