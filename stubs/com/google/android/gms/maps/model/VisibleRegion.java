// Stand-in for the Google Maps Android API: keeps state and draws plain shapes under Robolectric.
package com.google.android.gms.maps.model;

/**
 * Holds only latLngBounds; the Maps API's class also has the four corner points.
 */
public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
