/*
 * Tests the phone layout of the user's account screen, with a width and height set as Robolectric
 * qualifiers, against a local ApiServer started before each test. Its tabs show saved homes, saved
 * searches and pushed notifications, and each test fills one of them from another screen or store
 * before opening it: a home saved from its details screen, a search saved through
 * SavedSearchRepository, or a notification pushed through InboxTest. The saved homes also appear
 * on a map whose layers dialog can hide their markers.
 */
package com.drarerio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.adapters.ListingAdapter;
import com.drarerio.android.network.api.models.search.SearchFilters;
import com.drarerio.android.notifications.InboxTest;
import com.drarerio.android.network.api.models.search.SearchLocation;
import com.drarerio.android.savedSearches.SavedSearchRepository;
import com.drarerio.core.preferences.shared.UserPreferences;
import com.google.android.gms.maps.ShownMarkers;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class MyDrarerioPhoneActivityTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Starts a new account screen each time and runs it so its lists load.
     */
    private static Activity openAccount() throws Exception {
        return AppStart.run(AppStart.start(new Intent(RuntimeEnvironment.getApplication(), MyDrarerioPhoneActivity.class)), 5000);
    }

    /** The property ids of the homes in the saved homes list. */
    private static List<Long> savedHomes(Activity account) {
        // Reads the ids from the list's ListingAdapter, so the test checks the homes it holds, not
        // the text drawn.
        ListingAdapter adapter = (ListingAdapter) ((ListView) account.findViewById(R.id.listView)).getAdapter();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(adapter.getListing(i).getId());
        }
        return ids;
    }

    @Test
    public void aHomeSavedFromItsDetailsShowsInTheSavedHomesAfterARestartToo() throws Exception {
        Activity account = openAccount();
        // The new install has no saved homes, and the empty list's message is shown.
        assertEquals("[]", savedHomes(account).toString());
        assertTrue(AppStart.screenText(account).contains("You have no saved homes."));

        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("com.drarerio.android.bundle.propertyId", 1002L);
        // Opens property 1002's details and waits for them to load before the save item is
        // pressed.
        Activity detail = AppStart.run(AppStart.start(detailIntent), 15000);
        detail.findViewById(R.id.menu_item_save).performClick();
        AppStart.run(detail, 2000);

        // the list loads again as the provider's rows change
        AppStart.run(account, 3000);
        // The account screen opened before the save now lists the home, so it picked up the change
        // without being reopened.
        assertEquals("[1002]", savedHomes(account).toString());
        List<String> text = AppStart.screenText(account);
        // The list row shows the home's price and its address, with a space before each comma.
        assertTrue(text.toString(), text.contains("$470,000"));
        assertTrue(text.toString(), text.toString().contains("995 Park Ave , San Francisco, CA"));

        // a restart: a new screen over the same saved data, whose home opens its details
        account.finish();
        // A new account screen still lists the home, so the save was stored, not only held by the
        // old screen.
        account = openAccount();
        assertEquals("[1002]", savedHomes(account).toString());
        ((ListView) account.findViewById(R.id.listView)).getChildAt(0).performClick();
        // Tapping the saved home opens its details, which show the full address with zip code.
        Activity opened = AppStart.run(account, 15000);
        assertTrue(opened instanceof DetailActivity);
        assertTrue(AppStart.screenText(opened).contains("995 Park Ave, San Francisco, CA 94114"));
    }

    @Test
    public void theSavedSearchesTabListsTheUsersSavedSearchesAndATapRunsOne() throws Exception {
        // The saved search is made for a signed-in user.
        new UserPreferences(RuntimeEnvironment.getApplication()).setLoggedIn(true);
        // A bare host activity only gives SavedSearchRepository a LoaderManager to run its save
        // on.
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the URL that the main screen saves Austin, TX under
        new SavedSearchRepository(LoaderManager.getInstance(screen)).saveSearch("/for_sale/TX/Austin",
                new SearchFilters("FOR_SALE", new SearchLocation("Austin", "TX", null, null, null, null), null));
        // Runs the host so the save finishes before the account screen reads the saved searches.
        AppStart.run(screen, 3000);

        Activity account = openAccount();
        ((TabHost) account.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        AppStart.run(account, 5000);
        ListView searches = account.findViewById(R.id.saved_searches_list);
        // The saved searches tab shows the one search, labelled with its place.
        assertEquals(1, searches.getAdapter().getCount());
        assertEquals("Austin, TX", searches.getAdapter().getItem(0));

        // A tap on row 0 runs the search; Robolectric records the intent that it starts, and the
        // test checks it before starting it by hand.
        searches.performItemClick(null, 0, 0);
        Intent search = shadowOf(account).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), search.getComponent().getClassName());
        // The intent carries the same URL the search was saved under.
        assertEquals("/for_sale/TX/Austin", search.getStringExtra("com.drarerio.android.bundle.drarerioUri"));
        // the main screen runs it, and its header tells that it is saved
        Activity results = AppStart.run(AppStart.start(search), 15000);
        // The main screen knows this search is saved, and its header says so.
        assertTrue(AppStart.screenText(results).toString(), AppStart.screenText(results).contains("Search Saved"));
    }

    @Test
    public void theNotificationsTabListsThePushedHomes() throws Exception {
        // Pushes a notification through InboxTest with two homes, 1001 and 1002, each with its own
        // price and address.
        InboxTest.push(RuntimeEnvironment.getApplication(), "{\"type\":102,\"category\":1,\"id\":\"n-2\",\"title\":\"2 new homes\","
                + "\"message\":\"San Francisco, CA\",\"homes\":[{\"url\":\"/p/ca/san-francisco/a--1001\",\"address\":\"2204 Pine St\","
                + "\"city\":\"San Francisco\",\"state\":\"CA\",\"price\":480000},{\"url\":\"/p/ca/san-francisco/b--1002\","
                + "\"address\":\"995 Park Ave\",\"city\":\"San Francisco\",\"state\":\"CA\",\"price\":470000}]}");

        Activity account = openAccount();
        ((TabHost) account.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        AppStart.run(account, 2000);
        // Tab 2 shows the pushed homes, each as a price line followed by an address line.
        List<String> text = AppStart.screenText(account);
        // indexOfSubList above 0 means the price is directly followed by its address, and that
        // some text comes before this pair.
        assertTrue(text.toString(), Collections.indexOfSubList(text, Arrays.asList("$480,000", "2204 Pine St , San Francisco, CA ")) > 0);
        assertTrue(text.toString(), Collections.indexOfSubList(text, Arrays.asList("$470,000", "995 Park Ave , San Francisco, CA ")) > 0);
    }

    @Test
    public void aHomeSavedFromItsDetailsShowsAsAMarkerOnTheSavedHomesMapWhoseLayersHideIt() throws Exception {
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("com.drarerio.android.bundle.propertyId", 1002L);
        Activity detail = AppStart.run(AppStart.start(detailIntent), 15000);
        detail.findViewById(R.id.menu_item_save).performClick();
        // The home is saved from its details, as in the first test, but without the account screen
        // open.
        AppStart.run(detail, 2000);

        Activity account = openAccount();
        // The toggle switches the saved homes from the list to the map.
        account.findViewById(R.id.saved_homes_toggle).performClick();
        AppStart.run(account, 3000);
        List<Marker> markers = ShownMarkers.of(account.findViewById(R.id.saved_homes_map));
        assertEquals(1, markers.size());
        // The marker's title is the home's price, and its position matches the home to six decimal
        // places.
        assertEquals("$470,000", markers.get(0).getTitle());
        assertEquals(37.72716, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(-122.44235, markers.get(0).getPosition().longitude, 1e-6);

        // the layers button lists the homes' layer, shown; unchecking it hides their markers
        account.findViewById(R.id.layers).performClick();
        AppStart.run(account, 1000);
        ListView layers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Homes", layers.getAdapter().getItem(0).toString());
        assertTrue(layers.isItemChecked(0));
        // Clicking the checked Homes row unchecks it, and the marker read earlier is hidden in
        // place.
        layers.performItemClick(layers.getChildAt(0), 0, 0);
        assertFalse(markers.get(0).isVisible());
    }
}
