/*
 * Robolectric tests of the saved-homes screen in a landscape tablet configuration of 1024 by 768
 * dp, each run against a local API server started before and stopped after every test. Homes are
 * saved by clicking the detail screen's save button. The account screen is then opened and checked
 * for its list, the detail pane beside the list, its map markers and its tabs. AppStart.run lets
 * an activity work for a given budget and returns the activity that is in front afterwards, so the
 * assertions read the state after that wait.
 */
package com.drarerio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.notifications.InboxTest;
import com.google.android.gms.maps.ShownMarkers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land")
public class MyDrarerioTabletActivityTest {

    /**
     * Set before each test by startServer and stopped by stopServer; the screens under test load
     * their data from it.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Saves the home from its details screen, as a user taps its save button there. */
    private static Activity saveFromItsDetails(long propertyId) throws Exception {
        // The propertyId extra picks the home to open, and the 15000 budget lets its details load
        // so the save button is there to click.
        Activity detail = AppStart.run(AppStart.start(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("com.drarerio.android.bundle.propertyId", propertyId)), 15000);
        // The click only starts the save; running the screen for 2000 more gives it time to finish
        // before the caller opens another screen.
        detail.findViewById(R.id.menu_item_save).performClick();
        AppStart.run(detail, 2000);
        return detail;
    }

    @Test
    public void aSavedHomeIsListedAndATapShowsItsDetailsInThePaneWhichTheNotificationsTabCloses() throws Exception {
        // The notification carries a home that is not the saved one, pushed before the screen
        // opens so the Notifications tab has an entry to list later.
        InboxTest.push(RuntimeEnvironment.getApplication(), "{\"type\":101,\"category\":1,\"id\":\"n-1\",\"title\":\"New home\","
                + "\"message\":\"2204 Pine St\",\"homes\":[{\"url\":\"/p/ca/san-francisco/a--1001\",\"address\":\"2204 Pine St\","
                + "\"city\":\"San Francisco\",\"state\":\"CA\",\"price\":480000}]}");
        // Only home 1002 is saved, which is why the list below holds exactly one row.
        saveFromItsDetails(1002L);

        Activity account = AppStart.run(AppStart.start(new Intent(RuntimeEnvironment.getApplication(), MyDrarerioTabletActivity.class)), 5000);
        ListView list = account.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        View pane = account.findViewById(R.id.property_detail_fragment);
        // The detail pane stays hidden until a row is tapped.
        assertEquals(View.GONE, pane.getVisibility());

        list.getChildAt(0).performClick();
        // The tap must load the details inside this same activity rather than start a new screen,
        // so run has to return account itself.
        assertTrue(AppStart.run(account, 15000) == account);
        assertEquals(View.VISIBLE, pane.getVisibility());
        // The pane shows the saved home's full address from the data file.
        assertTrue(AppStart.screenText(account).contains("995 Park Ave, San Francisco, CA 94114"));

        // the Notifications tab closes the pane and lists the pushed home
        ((AppCompatActivity) account).getSupportActionBar().selectTab(((AppCompatActivity) account).getSupportActionBar().getTabAt(2));
        // Tab 2 is the Notifications tab; after the run the pane must be hidden again.
        AppStart.run(account, 2000);
        assertEquals(View.GONE, pane.getVisibility());
        List<String> text = AppStart.screenText(account);
        // indexOfSubList must find the price and the address line as two consecutive texts, and
        // greater than 0 also rules out the very first position; the whole text list is the
        // failure message.
        assertTrue(text.toString(), Collections.indexOfSubList(text, Arrays.asList("$480,000", "2204 Pine St , San Francisco, CA ")) > 0);
    }

    @Test
    public void aHomeTappedBeforeTheDetailsOfTheOneBeforeArriveGetsThePaneAlone() throws Exception {
        // Two saved homes give two rows; both taps below happen before any run, so the first
        // home's details are still loading when the second is asked for.
        saveFromItsDetails(1001L);
        saveFromItsDetails(1002L);
        Activity account = AppStart.run(AppStart.start(new Intent(RuntimeEnvironment.getApplication(), MyDrarerioTabletActivity.class)), 5000);
        ListView list = account.findViewById(R.id.listView);
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        AppStart.run(account, 15000);
        ViewGroup modules = account.findViewById(R.id.detail_modules);
        // Card count after the overlapping taps. The second tap on row 1 loads that home alone,
        // and the two counts must match, so no cards from the first home's late answer may remain
        // in the pane.
        int cards = modules.getChildCount();
        // the same home shown on its own has as many cards
        list.getChildAt(1).performClick();
        AppStart.run(account, 15000);
        assertEquals(modules.getChildCount(), cards);
    }

    @Test
    public void unsavingTheLastSavedHomeTakesItOffTheMap() throws Exception {
        // The detail screen is kept so its save button can be clicked again later, which unsaves
        // the home.
        Activity detail = saveFromItsDetails(1002L);
        Activity account = AppStart.run(AppStart.start(new Intent(RuntimeEnvironment.getApplication(), MyDrarerioTabletActivity.class)), 5000);
        // One marker on the map for the single saved home.
        assertEquals(1, ShownMarkers.of(account.getWindow().getDecorView()).size());

        detail.findViewById(R.id.menu_item_save).performClick();
        // The account screen is the one run here, because it is the screen that must notice the
        // unsave and drop both the row and the marker.
        AppStart.run(account, 5000);
        assertEquals(0, ((ListView) account.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(0, ShownMarkers.of(account.getWindow().getDecorView()).size());
    }
}
