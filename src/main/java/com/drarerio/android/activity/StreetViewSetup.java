/*
 * Listens for panorama changes for GoogleStreetViewActivity. A panorama with a location is turned
 * to the activity's mBearing. A null location replaces the panorama container with a
 * StreetViewFragment that shows its no-street-view state.
 */
package com.drarerio.android.activity;

import com.drarerio.android.R;
import com.drarerio.android.fragment.StreetViewFragment;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

/**
 * Turns the street view to the bearing the screen was opened with once the panorama has a
 * location; where there is none, the panorama gives way to the "no street view" message.
 */
class StreetViewSetup implements StreetViewPanorama.OnStreetViewPanoramaChangeListener {

    private final GoogleStreetViewActivity activity;
    private final StreetViewPanorama panorama;

    StreetViewSetup(GoogleStreetViewActivity activity, StreetViewPanorama panorama) {
        this.activity = activity;
        this.panorama = panorama;
    }

    @Override
    public void onStreetViewPanoramaChange(StreetViewPanoramaLocation location) {
        if (location != null) {
            // Zoom 0 and tilt 0 with the activity's bearing; a duration of 0 applies the turn at
            // once.
            panorama.animateTo(new StreetViewPanoramaCamera(0, 0, activity.mBearing), 0);
        } else {
            StreetViewFragment fragment = new StreetViewFragment();
            // commitNow adds the fragment at once, so showNoStreetView is called on a fragment
            // that is already attached.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.streetviewpanorama, fragment).commitNow();
            fragment.showNoStreetView();
        }
    }
}
