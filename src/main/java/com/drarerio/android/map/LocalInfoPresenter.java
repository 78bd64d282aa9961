/*
 * Fetches a layer's places for a map area on a worker thread and draws them on the main thread. It
 * marks each place on the map and writes the place titles into the panel view. A request counter
 * makes sure only the newest show, and nothing after a reset, reaches the map. Closing the view
 * calls reset, which clears the markers and notifies the listener.
 */
package com.drarerio.android.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drarerio.android.R;
import com.drarerio.android.map.layers.LayerCategory;
import com.drarerio.android.map.layers.LayerResetListener;
import com.drarerio.android.map.views.LocalInfoViewBase;
import com.drarerio.javacore.api.DrarerioAPIFactory;
import com.drarerio.javacore.api.ListingAPIParams;
import com.drarerio.javacore.api.NearbyAPI;
import com.drarerio.javacore.api.NearbyAPIParams;
import com.drarerio.javacore.api.PropertySearchAPI;
import com.drarerio.javacore.model.AmenityModel;
import com.drarerio.javacore.model.SearchListingModel;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows a local-info layer on the map: fetches the layer's places in the map's area through the
 * Java API client (the nearby search for schools, shops and crime, the home search for the homes'
 * prices), marks each on the map and lists them in the local-info panel. Closing the panel takes
 * the layer off and tells the listener.
 */
public class LocalInfoPresenter {
    private static final String TAG = "LocalInfoPresenter";

    /**
     * The application context is kept, not the one given, so the worker thread never holds an
     * activity.
     */
    private final Context context;
    private final MapController controller;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The markers of the layer now drawn; each draw and each reset removes them.
     */
    private final List<Marker> markers = new ArrayList<>();
    private LocalInfoViewBase view;
    private LayerResetListener listener;
    /** Counts the layers asked for: only the last one asked for is drawn. */
    private int request;

    public LocalInfoPresenter(Context context, MapController controller) {
        this.context = context.getApplicationContext();
        this.controller = controller;
    }

    public LocalInfoPresenter setView(LocalInfoViewBase view) {
        this.view = view;
        // Closing the panel clears the markers and notifies the listener.
        view.setCloseListener(this::reset);
        return this;
    }

    public LocalInfoPresenter setListener(LayerResetListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Fetches the category's places in the area and shows them in place of the shown layer; then
     * runs onShown.
     */
    public void show(final LayerCategory category, final LatLngBounds area, final Runnable onShown) {
        // The number is captured before the fetch and compared after it. For example, show A gets
        // 1 and show B gets 2; A's answer arrives with 1 != 2 and is dropped.
        final int current = ++request;
        new Thread(() -> {
            // The API calls block, which is why they run off the main thread.
            List<MarkerOptions> places = load(category, area);
            mainHandler.post(() -> {
                if (current == request) {
                    draw(category, places);
                    // Runs after a draw even when the load failed and the error text is shown, but
                    // never for a dropped request.
                    onShown.run();
                }
            });
        }, TAG).start();
    }

    /** Takes the layer's places off the map; the listener is told. */
    void reset() {
        // Any fetch still in flight now fails the check in show and is never drawn.
        request++;
        clearMarkers();
        if (listener != null) {
            listener.onLayerReset();
        }
    }

    private void draw(LayerCategory category, List<MarkerOptions> places) {
        // The previous layer's markers go first, so layers never pile up.
        clearMarkers();
        String label = context.getString(category.getLabelResId());
        StringBuilder text = new StringBuilder();
        // null means the load failed, an empty list means nothing was found, and otherwise the
        // titles are listed.
        if (places == null) {
            text.append(context.getString(R.string.local_info_error));
        } else if (places.isEmpty()) {
            text.append(context.getString(R.string.local_info_empty, label));
        } else {
            for (MarkerOptions place : places) {
                markers.add(controller.addMarker(place));
                // A newline is put only between titles, never before the first one.
                text.append(text.length() == 0 ? "" : "\n").append(place.getTitle());
            }
        }
        // Without a view, the markers are still drawn but no text is shown.
        if (view != null) {
            view.show(label, text.toString());
        }
    }

    private void clearMarkers() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /** The places of the category in the area, or null when the request fails. */
    private static List<MarkerOptions> load(LayerCategory category, LatLngBounds area) {
        // Ranges are written "low|high", for example "37.7|37.8" for latitude and "-122.5|-122.4"
        // for longitude.
        String latRange = area.southwest.latitude + "|" + area.northeast.latitude;
        String longRange = area.southwest.longitude + "|" + area.northeast.longitude;
        List<MarkerOptions> places = new ArrayList<>();
        try {
            // A nearby category takes precedence. A category that has neither a nearby id nor the
            // price type returns an empty list, which shows the "empty" text.
            if (category.getNearbyCategory() != null) {
                NearbyAPIParams params = new NearbyAPIParams();
                params.setLatRange(latRange);
                params.setLongRange(longRange);
                params.setCategoryId(category.getNearbyCategory());
                NearbyAPI api = (NearbyAPI) DrarerioAPIFactory.getInstance().getAPICaller(DrarerioAPIFactory.AMENITY);
                api.setParams(params);
                AmenityModel[] found = api.doAPICall().getAmenityModel();
                // A null array from the API is treated as no places.
                for (AmenityModel amenity : found == null ? new AmenityModel[0] : found) {
                    places.add(new MarkerOptions().position(new LatLng(amenity.getLatitude(), amenity.getLongitude()))
                            .title(amenity.getName()));
                }
            } else if (category.getType() == LayerCategory.TYPE_PRICE) {
                ListingAPIParams params = new ListingAPIParams();
                // Only homes for sale are priced.
                params.setIdt("For Sale");
                params.setLatRange(latRange);
                params.setLongRange(longRange);
                PropertySearchAPI api = (PropertySearchAPI) DrarerioAPIFactory.getInstance().getAPICaller(DrarerioAPIFactory.PROPERTY_SEARCH);
                api.setParams(params);
                SearchListingModel[] found = api.doAPICall().getSearchListingModel();
                // US dollars without cents, so a price of 450000 shows as "$450,000".
                NumberFormat price = NumberFormat.getCurrencyInstance(Locale.US);
                price.setMaximumFractionDigits(0);
                for (SearchListingModel home : found == null ? new SearchListingModel[0] : found) {
                    places.add(new MarkerOptions().position(new LatLng(home.getLatitude(), home.getLongitude()))
                            .title(price.format(home.getPrice())));
                }
            }
            return places;
        } catch (Exception e) {
            Log.w(TAG, "Local info not loaded", e);
            return null;
        }
    }
}
