// Stand-in for the Google Maps API v1 (com.google.android.maps): keeps state and draws plain shapes under Robolectric.
package com.google.android.maps;

import android.app.Activity;

/** The activity that hosts a MapView. */
public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
