// Stand-in for the Google Maps API v1 (com.google.android.maps): keeps state and draws plain shapes under Robolectric.
package com.google.android.maps;

import android.content.Context;

/** The device's location layer (the code only tells it apart from other overlays). */
public class MyLocationOverlay extends Overlay {
    public MyLocationOverlay(Context context, MapView mapView) {
    }
}
