// Stand-in for the Google Maps Android API's street view: keeps the panorama's position and camera under Robolectric.
package com.google.android.gms.maps.model;

/**
 * Holds only the position; the Maps API's class also has links and panoId.
 */
public class StreetViewPanoramaLocation {
    public final LatLng position;

    public StreetViewPanoramaLocation(LatLng position) {
        this.position = position;
    }
}
