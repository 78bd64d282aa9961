/*
 * Draws homes on a map and reports picks to a listener. displayMapModel stores a model and may
 * move the camera. showVisiblePins then rebuilds the listing overlay's markers from the homes
 * inside the visible bounds. updateCameraPosition repeats that after each camera move unless pause
 * was called; showVisiblePins itself clears the pause. Marker taps reach the listener through the
 * click chain of the shared MapController.
 */
package com.drarerio.android.map;

import android.content.Context;

import com.drarerio.android.fragment.MapFragmentBase;
import com.drarerio.javacore.model.ListingMapModel;
import com.drarerio.javacore.model.MapSearchCriteria;
import com.drarerio.javacore.model.SearchListingModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws homes on a map and tells its listener of the home chosen there. The homes of the map model
 * it shows get their markers (PropertyMarkerAdapter's) in its listing overlay, for the part of the
 * map in view; its region and tile overlays hold a search's outline and tiles, which no caller
 * draws yet.
 */
public class ListingMapController {

    /** The zoom at which one home fills the map. */
    private static final float LISTING_ZOOM = 16f;

    /** Told of a home chosen on the map, and of a home whose details are asked for. */
    public interface CustomMapListener {
        /**
         * Called on a tap on a marker whose tag is a SearchListingModel.
         */
        void onListingSelected(SearchListingModel model);

        /** A home's details asked for on the map: shown as when it is selected, unless the host opens them. */
        default void onListingDetailsRequested(SearchListingModel model) {
            onListingSelected(model);
        }
    }

    /** What the controller draws in one layer of the map, shown or hidden as a whole. */
    public static class Overlay {
        /**
         * The overlay owns its markers, and clear takes them off the map as well as out of the
         * list.
         */
        private final List<Marker> markers = new ArrayList<>();
        private boolean visible = true;

        void add(Marker marker) {
            // A marker added while the overlay is hidden starts hidden too.
            marker.setVisible(visible);
            markers.add(marker);
        }

        void clear() {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }

        public void setVisible(boolean visible) {
            // The flag is kept so that markers added later follow it.
            this.visible = visible;
            for (Marker marker : markers) {
                marker.setVisible(visible);
            }
        }
    }

    private final MapController map;
    private final PropertyMarkerAdapter markers;
    /**
     * Rebuilt on every showVisiblePins; the region and tile overlays are only reachable through
     * their getters.
     */
    private final Overlay listingOverlay = new Overlay();
    private final Overlay regionOverlay = new Overlay();
    private final Overlay tileOverlay = new Overlay();
    private CustomMapListener listener;
    private ListingMapModel mapModel;
    /**
     * Set by pause and cleared by showVisiblePins.
     */
    private boolean paused;

    public ListingMapController(Context context, MapController map) {
        this.map = map;
        // the adapter draws on the controller's map; it has no use for a fragment
        markers = new PropertyMarkerAdapter(null, map);
        map.addMarkerClickListener(marker -> {
            // Other markers on the same map, such as local-info places, have other tags and are
            // passed over.
            if (listener != null && marker.getTag() instanceof SearchListingModel) {
                listener.onListingSelected((SearchListingModel) marker.getTag());
            }
            // the map shows the marker's price as it does by default
            return false;
        });
    }

    public void setMapSettings(MapFragmentBase.MapSettings settings) {
        map.setMapType(settings.getMapType());
    }

    public void setCustomMapListener(CustomMapListener listener) {
        this.listener = listener;
    }

    public Overlay getListingOverlay() {
        return listingOverlay;
    }

    public Overlay getRegionOverlay() {
        return regionOverlay;
    }

    public Overlay getTileOverlay() {
        return tileOverlay;
    }

    /**
     * Shows the model's homes; with moveCamera, the map first moves to the model's area (its
     * centre, zoomed so that its larger span fits).
     */
    public void displayMapModel(ListingMapModel model, boolean moveCamera) {
        mapModel = model;
        MapSearchCriteria area = model.getSearchCriteria();
        if (moveCamera && area != null) {
            // The spans are divided by a million to get degrees. The zoom is then log2(360/span),
            // capped at 16. For example, a span of 500000 gives 0.5°, 360/0.5 = 720 and a zoom of
            // about 9.5.
            double span = Math.max(area.getLatitudeSpan(), area.getLongitudeSpan()) / 1E06;
            // A very small span, such as 0.001° (zoom 18.5), is held at 16, and a span of 0 or
            // less uses 16 outright.
            float zoom = span > 0 ? (float) Math.min(LISTING_ZOOM, Math.log(360 / span) / Math.log(2)) : LISTING_ZOOM;
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(area.getCenterLatitude(), area.getCenterLongitude()), zoom));
        }
        // The pins are built after the camera move, so the visible bounds they use are the new
        // ones.
        showVisiblePins();
    }

    /** Draws the markers of the shown homes that lie in the part of the map in view. */
    public void showVisiblePins() {
        paused = false;
        // All markers are removed and made again each time, so homes that left the view lose their
        // pins.
        listingOverlay.clear();
        if (mapModel == null) {
            return;
        }
        // The test compares raw longitudes. When the view crosses the 180° meridian, the southwest
        // longitude is larger than the northeast one and no home passes.
        LatLngBounds bounds = map.getVisibleBounds();
        for (SearchListingModel listing : mapModel.getListings()) {
            if (listing.hasLocation()
                    && listing.getLatitude() >= bounds.southwest.latitude && listing.getLatitude() <= bounds.northeast.latitude
                    && listing.getLongitude() >= bounds.southwest.longitude && listing.getLongitude() <= bounds.northeast.longitude) {
                listingOverlay.add(markers.addMarker(listing));
            }
        }
    }

    /** Centres the map on the home. */
    public void showListing(SearchListingModel listing) {
        if (listing.hasLocation()) {
            // Animates, unlike displayMapModel's jump; the resulting camera move leads to a pin
            // refresh unless paused.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(listing.getLatitude(), listing.getLongitude()), LISTING_ZOOM));
        }
    }

    /** The camera moved: the pins of the part in view are drawn, unless the controller is paused. */
    public void updateCameraPosition(CameraPosition cameraPosition) {
        // Without the pause, every camera move redraws the whole overlay.
        if (!paused) {
            showVisiblePins();
        }
    }

    /** Stops following the camera until the pins are shown again. */
    public void pause() {
        paused = true;
    }
}
