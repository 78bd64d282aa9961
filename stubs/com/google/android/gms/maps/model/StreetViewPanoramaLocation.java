// Stand-in for the Google Maps Android API: keeps state and draws plain shapes under Robolectric.
package com.google.android.gms.maps.model;

/** Never created: the stand-in has no panoramas, so listeners always receive null. */
public final class StreetViewPanoramaLocation {
    private StreetViewPanoramaLocation() {
    }
}
