package com.drarerio.android.map;

import androidx.fragment.app.Fragment;

import com.drarerio.javacore.model.SearchListingModel;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The homes' markers on a fragment's map, one a home (by its property id), titled with its price;
 * each marker's tag is its home.
 */
public class PropertyMarkerAdapter {

    private final MapController controller;
    private final Map<String, Marker> markers = new HashMap<>();

    /** The markers of the fragment's map; the controller is that map's. */
    public PropertyMarkerAdapter(Fragment fragment, MapController controller) {
        this.controller = controller;
    }

    public void addMarker(SearchListingModel listing) {
        removeMarker(listing);
        NumberFormat price = NumberFormat.getCurrencyInstance(Locale.US);
        price.setMaximumFractionDigits(0);
        Marker marker = controller.addMarker(new MarkerOptions()
                .position(new LatLng(listing.getLatitude(), listing.getLongitude()))
                .title(price.format(listing.getPrice()))
                .zIndex(1f));
        marker.setTag(listing);
        markers.put(listing.getPropertyId(), marker);
    }

    public void removeMarker(SearchListingModel listing) {
        Marker marker = markers.remove(listing.getPropertyId());
        if (marker != null) {
            marker.remove();
        }
    }
}
