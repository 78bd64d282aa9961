// Stand-in for the Google Maps Android API's street view: keeps the panorama's position and camera under Robolectric.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
