/*
 * Checks that GoogleStreetViewActivity, started through its createIntent with a latitude,
 * longitude and bearing, shows a Street View panorama at that position and turned to that bearing.
 * The test finds the panorama fragment by its layout id and reads the panorama it hands back.
 */
package com.drarerio.android.activity;

import static org.junit.Assert.assertEquals;

import com.drarerio.android.R;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleStreetViewActivityTest {

    @Test
    public void theStreetViewShowsThePlaceItWasOpenedForTurnedToItsBearing() {
        // setup() takes the activity through create, start and resume, so the fragment is attached
        // before the test looks it up.
        GoogleStreetViewActivity activity = Robolectric.buildActivity(GoogleStreetViewActivity.class,
                GoogleStreetViewActivity.createIntent(RuntimeEnvironment.getApplication(), 37.72743, -122.42652, 90f)).setup().get();

        SupportStreetViewPanoramaFragment fragment = (SupportStreetViewPanoramaFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama);
        AtomicReference<StreetViewPanorama> panorama = new AtomicReference<>();
        // The asserts read the reference right after this call, so they need the callback to have
        // run during it; if it had not, panorama.get() would be null and the next line would
        // throw.
        fragment.getStreetViewPanoramaAsync(panorama::set);
        // The delta of 0 asks for the exact coordinates that went into the intent.
        assertEquals(37.72743, panorama.get().getLocation().position.latitude, 0);
        assertEquals(-122.42652, panorama.get().getLocation().position.longitude, 0);
        assertEquals(90f, panorama.get().getPanoramaCamera().bearing, 0);
    }
}
