/*
 * Tests the older main screen against the local API replacement, which each test starts fresh with
 * the default data and stops afterwards. search starts DrarerioActivity with a search intent and
 * lets AppStart.run follow it until the app is quiet, returning whatever screen is then shown.
 * markedHomes reads the map overlay's item snippets, so the assertions compare map markers, list
 * rows, result labels and saved-search rows with the homes of the data file. The saved-search
 * tests also read the provider's syncstate column directly through syncState.
 */
package com.drarerio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.activity.filter.FilterActivity;
import com.drarerio.android.activity.mytrulia.SavedSearchActivity;
import com.drarerio.android.core.content.provider.syncable.SavedSearchProvider;
import com.drarerio.android.core.mytrulia.mgr.SavedSearchHistoryManager;
import com.drarerio.android.core.mytrulia.mgr.SearchHistoryManager;
import com.drarerio.android.core.preferences.filter.PersistedFiltersManager;
import com.drarerio.android.view.core.api7.map.DrarerioMapOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The older main screen: a search of a place lists its homes and marks them on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class DrarerioActivityTest {

    /**
     * One server per test, started in startServer and stopped in stopServer.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 gives a free port, and the app's API address setting points at it for this test.
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        // the filters live as long as the process, as on a device
        PersistedFiltersManager.getInstance(RuntimeEnvironment.getApplication()).getForSaleFilter().resetAll();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The result may be a different activity than the one started, since run follows any screen
     * the search opens.
     */
    static Activity search(String query) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrarerioActivity.class)
                .setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        return AppStart.run(AppStart.start(intent), 15000);
    }

    /** The addresses of the homes that the map's overlay marks. */
    static List<String> markedHomes(Activity activity) {
        // The map is taken as the first child of the map container; the cast fails if another view
        // sits there.
        MapView map = (MapView) ((ViewGroup) activity.findViewById(R.id.map_container)).getChildAt(0);
        List<String> homes = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            // Other overlays are skipped, so only the home markers are counted.
            if (overlay instanceof DrarerioMapOverlay) {
                for (int i = 0; i < ((DrarerioMapOverlay) overlay).size(); i++) {
                    // Each marker's snippet holds its address, which the tests compare with the
                    // data file's addresses.
                    homes.add(((DrarerioMapOverlay) overlay).getItem(i).getSnippet());
                }
            }
        }
        return homes;
    }

    @Test
    public void searchingACityListsItsHomesAndMarksThemOnTheMap() throws Exception {
        Activity activity = search("Boston, MA");

        // Boston has six homes for sale in the data file: the map marks them
        List<String> marked = markedHomes(activity);
        assertEquals(6, marked.size());
        assertTrue(marked.toString(), marked.toString().contains("298 Park Ave"));
        assertEquals("1-6 of 6 results", ((TextView) activity.findViewById(R.id.results)).getText().toString());

        // and the list button lists them
        activity.findViewById(R.id.list_button).performClick();
        // Lets the main looper finish the switch to the list before its adapter is read.
        AppStart.run(activity, 2000);
        ListView list = activity.findViewById(R.id.list_container);
        // The list shows the same six homes that the map marks.
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void aHomeOfTheListOpensItsDetails() throws Exception {
        Activity activity = search("Boston, MA");
        activity.findViewById(R.id.list_button).performClick();
        AppStart.run(activity, 2000);
        ListView list = activity.findViewById(R.id.list_container);
        // The first row's address is read before the click so it can be compared with the detail
        // header.
        String address = ((TextView) list.getChildAt(0).findViewById(R.id.list_address)).getText().toString();

        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        // run follows the activity started by the click and returns it, here expected to be
        // DetailActivity.
        Activity detail = AppStart.run(activity, 15000);
        assertTrue(detail instanceof DetailActivity);
        String header = ((TextView) detail.findViewById(R.id.detail_header_address)).getText().toString();
        // Only the part before the list address's first comma is compared, since the header need
        // only start with the street part.
        assertTrue(header + " / " + address, header.startsWith(address.split(",")[0].trim()));
    }

    @Test
    public void anUnknownCityShowsTheSearchError() throws Exception {
        Activity activity = search("Nowhere, ZZ");

        // The search error arrives as a toast; its text view is read from the latest toast.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(activity.getString(R.string.srp_search_error), message.getText().toString());
        assertTrue(markedHomes(activity).isEmpty());
    }

    @Test
    public void theMapButtonAfterAFailedSearchShowsAnEmptyMap() throws Exception {
        Activity activity = search("Nowhere, ZZ");
        // Switching to the map after a failed search must not bring back any markers.
        activity.findViewById(R.id.map_button).performClick();
        AppStart.run(activity, 2000);
        assertTrue(markedHomes(activity).isEmpty());
    }

    @Test
    public void aSortPickedInTheSortDialogSortsTheHomesAgain() throws Exception {
        Activity activity = search("Boston, MA");
        activity.findViewById(R.id.sort_button).performClick();
        AppStart.run(activity, 2000);
        // The sort dialog lists its sorts in a ListView with the custom_results id.
        ListView sorts = ShadowDialog.getLatestDialog().findViewById(R.id.custom_results);
        // its rows show the sorts, the current one checked
        CheckedTextView best = (CheckedTextView) sorts.getChildAt(0);
        assertEquals("Best match", best.getText().toString());
        assertTrue(best.isChecked());

        // Price (low to high)
        sorts.performItemClick(sorts.getChildAt(3), 3, 3);
        AppStart.run(activity, 15000);
        List<String> marked = markedHomes(activity);
        // Only the first and sixth markers are checked, which fixes both ends of the new order.
        assertTrue(marked.toString(), marked.get(0).startsWith("298 Park Ave") && marked.get(5).startsWith("513 Maple Ave"));
    }

    @Test
    public void aSavedSearchTappedInTheAccountListsShowsItsHomesOnTheMap() throws Exception {
        // the search that the list view keeps as recent, saved as the main screen saves it
        Activity activity = search("Boston, MA");
        activity.findViewById(R.id.list_button).performClick();
        AppStart.run(activity, 2000);
        // The list view stored the search in the recent history; its first row supplies the query,
        // hash and name for the saved search.
        try (Cursor recent = SearchHistoryManager.getCursor(activity)) {
            recent.moveToFirst();
            SavedSearchHistoryManager.getInstance().addSearch(activity, recent.getString(recent.getColumnIndex("query")),
                    recent.getString(recent.getColumnIndex("hash")), "Boston", "MA", recent.getString(recent.getColumnIndex("name")));
        }

        // Opens the saved searches screen directly, as the account screen would.
        Activity saved = AppStart.run(AppStart.start(new Intent(activity, SavedSearchActivity.class)), 2000);
        ListView searches = saved.findViewById(R.id.search_results);
        searches.performItemClick(searches.getChildAt(0), 0, searches.getItemIdAtPosition(0));
        // Tapping the saved row is expected to come back to DrarerioActivity with the Boston
        // homes.
        Activity results = AppStart.run(saved, 15000);

        assertTrue(results instanceof DrarerioActivity);
        assertEquals(6, markedHomes(results).size());
    }

    @Test
    public void aSavedSearchTheServerRefusesWaitsForTheNextSync() throws Exception {
        // signed out, the server refuses the add and then the removal: each row waits for the next sync
        Context app = RuntimeEnvironment.getApplication();
        SavedSearchHistoryManager manager = SavedSearchHistoryManager.getInstance();
        manager.addSearch(app, "/for_sale/Boston,MA/", "h-1", "Boston", "MA", "Boston");
        manager.sync(app);
        // After the refused add the row's syncstate reads "100".
        assertEquals("100", syncState("h-1"));

        ContentValues synced = new ContentValues();
        // Setting syncstate 0 through the provider before the removal means the later "101" comes
        // only from deleteSearch and the refused sync.
        synced.put("syncstate", 0);
        app.getContentResolver().update(SavedSearchProvider.CONTENT_URI, synced, "hash = ?", new String[] {"h-1"});
        manager.deleteSearch(app, "h-1");
        manager.sync(app);
        assertEquals("101", syncState("h-1"));
    }

    private static String syncState(String hash) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(SavedSearchProvider.CONTENT_URI, new String[] {"syncstate"},
                "hash = ?", new String[] {hash}, null)) {
            // An empty string when no row has that hash.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    @Test
    public void aChangeOnTheFilterScreenSearchesAgain() throws Exception {
        Activity activity = search("Boston, MA");
        activity.findViewById(R.id.search_button).performClick();
        // The search button opens FilterActivity, which run returns as the shown screen.
        Activity filters = AppStart.run(activity, 5000);
        assertTrue(filters instanceof FilterActivity);

        // 4+ bedrooms
        filters.findViewById(R.id.bed_row).performClick();
        ListView beds = ShadowDialog.getLatestDialog().findViewById(R.id.custom_results);
        // The click passes no row view; position and id 4 select the fifth bedroom choice.
        beds.performItemClick(null, 4, 4);
        filters.findViewById(R.id.ok_btn).performClick();
        // Pressing OK closes the filters and searches again, and run returns the results screen.
        Activity results = AppStart.run(filters, 15000);

        assertTrue(results instanceof DrarerioActivity);
        // one Boston home for sale has four bedrooms or more
        assertEquals("[2836 River Rd  Boston MA]", markedHomes(results).toString());
    }
}
