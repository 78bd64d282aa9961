package com.drarerio.android.locationautocomplete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.activity.MainActivity;
import com.drarerio.android.locationautocomplete.activity.LocationFilterActivity;
import com.google.android.gms.maps.ShownMarkers;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search box: its location picker suggests places from the server, and the place picked is
 * searched on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationFilterActivityTest {

    @Test
    public void placeTypedInTheSearchBoxIsSearched() throws Exception {
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            Activity main = AppStart.run(AppStart.start(MainActivity.newIntent(RuntimeEnvironment.getApplication())), 10000);
            main.findViewById(R.id.srp_search_box_location).performClick();
            Activity picker = AppStart.run(main, 5000);
            assertTrue(picker instanceof LocationFilterActivity);

            ((EditText) picker.findViewById(R.id.location_filter_input)).setText("Sea");
            ListView list = picker.findViewById(R.id.location_filter_suggestions);
            long end = System.currentTimeMillis() + 10000;
            while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertEquals("Seattle, WA", list.getAdapter().getItem(0).toString());
            shadowOf(list).performItemClick(0);
            Activity results = AppStart.run(picker, 15000);

            // Seattle has six homes for sale in the data file
            assertTrue(results instanceof MainActivity);
            assertTrue(AppStart.screenText(results).contains("Seattle, WA"));
            assertEquals(6, ShownMarkers.of(results.getWindow().getDecorView()).size());
        } finally {
            server.stop();
        }
    }
}
