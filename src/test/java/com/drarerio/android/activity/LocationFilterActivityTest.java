/*
 * Tests the location picker reached from the main screen's search box, which turns typed text into
 * rows of places the server suggests. The rows helper polls until the suggestion list holds the
 * expected number of items, because the list fills from a server reply that comes back off the
 * main thread. A pick goes back to the main screen, and the test checks that it searched the
 * chosen place and that the place is remembered for the next time the picker opens.
 */
package com.drarerio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.google.android.gms.maps.ShownMarkers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search box's location picker: it suggests places from the server as the user types, and
 * the place picked is searched on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationFilterActivityTest {

    /** The picker's rows once they are the given number (the suggestions arrive in the background). */
    private static List<String> rows(Activity picker, int count) throws InterruptedException {
        // Waits until the adapter holds count items, with a wall-clock limit of 10 seconds. Each
        // pass runs 100 ms of main-looper time and then sleeps 20 ms so background work can
        // deliver its results. If the count is never reached, the rows there are still returned
        // and the caller's assertEquals shows the difference.
        RecyclerView list = picker.findViewById(R.id.location_filter_suggestion_list);
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() != count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // One more idle after the count matches, so the RecyclerView lays out child views for the
        // new items before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> rows = new ArrayList<>();
        // Reads the laid-out child views, not the adapter, so a row only counts if it was drawn.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return rows;
    }

    private static Activity openPicker(Activity main) throws InterruptedException {
        main.findViewById(R.id.srp_search_box_location).performClick();
        Activity picker = AppStart.run(main, 5000);
        assertTrue(picker instanceof LocationFilterActivity);
        return picker;
    }

    @Test
    public void partOfACityNameListsItAndAPickSearchesIt() throws Exception {
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            Activity main = AppStart.run(AppStart.start(MainActivity.newIntent(RuntimeEnvironment.getApplication())), 10000);
            Activity picker = openPicker(main);
            EditText input = picker.findViewById(R.id.location_filter_input);
            // The first row is always the device's current location, labelled with this string,
            // whatever was typed.
            String currentLocation = picker.getString(R.string.filter_search_hint_my_loc);

            input.setText("Aus");
            assertEquals(List.of(currentLocation, "Austin, TX"), rows(picker, 2));
            // no place starts with Zzz: only the device's location is left to pick
            input.setText("Zzz");
            assertEquals(List.of(currentLocation), rows(picker, 1));

            input.setText("Aus");
            // Called only to wait for the two rows to come back before clicking one.
            rows(picker, 2);
            RecyclerView list = picker.findViewById(R.id.location_filter_suggestion_list);
            // Child 1 is the Austin row, since child 0 is the current-location row.
            list.getChildAt(1).performClick();
            Activity results = AppStart.run(picker, 15000);

            // Austin has six homes for sale in the data file
            assertTrue(results instanceof MainActivity);
            assertTrue(AppStart.screenText(results).contains("Austin, TX"));
            assertEquals(6, ShownMarkers.of(results.getWindow().getDecorView()).size());

            // the picked place is offered again, as a recent one, before anything is typed
            assertEquals(List.of(currentLocation, "Austin, TX"), rows(openPicker(results), 2));
        } finally {
            // The server is stopped in finally so a failing assert does not leave it running for
            // the next test.
            server.stop();
        }
    }
}
