/*
 * Checks how saved homes move between SavedListingManager, the SavedListingProvider table, the
 * search map markers, the property cards, the detail screen and the server's favorites list. Rows
 * are read back through the content resolver as "listingId:syncState" strings, so one assertion
 * covers the id and the sync state of every row for a home. The tests that reach the server start
 * their own ApiServer inside try/finally and drive the sync by hand, through syncUntil or
 * SavedListingsManager.sync. They then compare the server's list, fetched with the favorites API
 * call, against the local rows.
 */
package com.drarerio.android.savedhomes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import app.core.data.local.saved.homes.SavedHomesStore;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.activity.DetailActivity;
import com.drarerio.android.core.content.provider.RecentPropertyProvider;
import com.drarerio.android.core.content.schema.columns.RecentPropertyColumns;
import com.drarerio.android.core.mytrulia.mgr.SavedListingsManager;
import com.drarerio.android.core.mytrulia.mgr.SyncSchedulerFactory;
import com.drarerio.android.core.content.provider.syncable.SavedListingProvider;
import com.drarerio.android.core.content.schema.columns.SavedListingColumns;
import com.drarerio.android.propertycard.PropertyCardViewHolder;
import com.drarerio.android.srp.SearchIntentsKt;
import com.drarerio.android.srp.map.markers.MarkerRepositories;
import com.drarerio.core.content.manager.syncable.SavedListingManager;
import com.drarerio.core.preferences.shared.UserPreferences;
import com.drarerio.javacore.api.DrarerioAPIFactory;
import com.drarerio.javacore.api.UserAPIParams;
import com.drarerio.javacore.api.UserFavoritesAPI;
import com.drarerio.javacore.model.SearchListingModel;
import com.google.android.gms.maps.ShownMarkers;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The very tall screen lets the result list lay out its cards at once, so scanning the attached
 * children finds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public class SavedHomesTest {

    /**
     * Typed home id for the provider-only test; the server tests write out the same "home-1001"
     * and pair it with property id 1001.
     */
    private static final String HOME = "home-1001";

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** The sync state of each saved row of the home, in SavedListingProvider. */
    private static String rows(String typedHomeId) {
        // Queries every saved row whose typed home id matches and joins each as listing id, colon,
        // sync state, separated by spaces. Trimming drops the last space, and no rows gives "".
        // One row with listing id -1 in state 100 gives "-1:100".
        StringBuilder states = new StringBuilder();
        try (Cursor cursor = resolver().query(SavedListingProvider.getAllSavedListingsUri(), null,
                SavedListingColumns.TYPED_HOME_ID.getName() + " = ?", new String[] {typedHomeId}, null)) {
            while (cursor.moveToNext()) {
                states.append(cursor.getLong(cursor.getColumnIndexOrThrow(SavedListingColumns.LISTING_ID.getName())))
                        .append(':').append(cursor.getInt(cursor.getColumnIndexOrThrow(SavedListingColumns.SYNC_STATE.getName())))
                        .append(' ');
            }
        }
        return states.toString().trim();
    }

    private static int count(Uri uri) {
        // Row count of the provider's answer for uri, with no selection.
        try (Cursor cursor = resolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void savedHomesWaitInTheProviderForTheSyncAndUnsavingFollowsTheirSyncState() {
        // No ApiServer runs here: every check reads the local provider and the manager.
        SavedListingManager manager = SavedListingManager.getInstance();
        manager.add(HOME, true);
        // Adding the same home a second time still leaves a single row, as the next assertion
        // shows.
        manager.add(HOME, true);
        assertTrue(manager.isSaved(HOME));
        assertEquals("-1:100", rows(HOME));

        // not synced yet: unsaving drops it
        manager.remove(HOME, true);
        assertFalse(manager.isSaved(HOME));
        assertEquals("", rows(HOME));

        // synced: unsaving waits for the sync to remove it on the server, and saving again keeps it
        manager.add(HOME, true);
        // Sets the row's state to STATE_SYNCED directly through the provider, with no sync run, so
        // the remove below meets a synced row.
        ContentValues synced = new ContentValues();
        synced.put(SavedListingColumns.SYNC_STATE.getName(), SavedListingManager.STATE_SYNCED);
        resolver().update(SavedListingProvider.getAllSavedListingsUri(), synced,
                SavedListingColumns.TYPED_HOME_ID.getName() + " = ?", new String[] {HOME});
        manager.remove(HOME, true);
        assertFalse(manager.isSaved(HOME));
        // Unlike the unsynced case, the row stays, now in state 101, and it is the single row the
        // delete-pending query counts.
        assertEquals("-1:101", rows(HOME));
        assertEquals(1, count(SavedListingProvider.getSavedListingByStateUri(SavedListingManager.STATE_DELETE_PENDING)));
        // Saving again reuses that row and sets its state to 0 rather than adding a second row. 0
        // is also the state the server tests reach once the sync finishes.
        manager.add(HOME, true);
        assertTrue(manager.isSaved(HOME));
        assertEquals("-1:0", rows(HOME));
        // the changes announced reach their observers (the manager outlives this test)
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aHomeSavedShowsAsSavedOnTheSearchMap() throws Exception {
        // Each test that needs the server starts and stops its own, because this class has no
        // @Before or @After.
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            Intent intent = SearchIntentsKt.createFreeTextIntent(RuntimeEnvironment.getApplication(), "Austin, TX");
            Activity main = AppStart.run(AppStart.start(intent), 15000);
            // Takes the first marker the map shows and gets its home's typed id through
            // MarkerRepositories.
            Marker marker = ShownMarkers.of(main.getWindow().getDecorView()).get(0);
            String typedHomeId = MarkerRepositories.INSTANCE.modelOf(marker).getTypedHomeId();
            // Before the save the icon must not be rose: either it has no hue or its hue is
            // different.
            assertFalse(marker.getIcon().hasHue() && marker.getIcon().getHue() == BitmapDescriptorFactory.HUE_ROSE);

            // This is only a local save, with no sign-in and no sync, yet the marker turns rose
            // after the run.
            SavedListingManager.getInstance().add(typedHomeId, true);
            AppStart.run(main, 2000);
            assertEquals(BitmapDescriptorFactory.HUE_ROSE, marker.getIcon().getHue(), 0f);
        } finally {
            server.stop();
        }
    }

    @Test
    public void hidingASavedHomeFromItsCardUnsavesIt() throws Exception {
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            // Marks the user as logged in through UserPreferences alone, without AppStart.signIn.
            new UserPreferences(RuntimeEnvironment.getApplication()).setLoggedIn(true);
            Intent intent = SearchIntentsKt.createFreeTextIntent(RuntimeEnvironment.getApplication(), "Austin, TX");
            Activity main = AppStart.run(AppStart.start(intent), 15000);
            // Clicks the header's right button and runs the activity so the result list is showing
            // before its cards are read.
            main.findViewById(R.id.srp_header_right_button).performClick();
            AppStart.run(main, 5000);

            RecyclerView list = main.findViewById(R.id.fragment_srp_list_recyclerview);
            PropertyCardViewHolder card = null;
            // Walks the attached children until one's holder is a PropertyCardViewHolder, skipping
            // holders of any other type.
            for (int i = 0; card == null; i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                card = holder instanceof PropertyCardViewHolder ? (PropertyCardViewHolder) holder : null;
            }
            String typedHomeId = card.getItem().getTypedHomeId();
            SavedListingManager.getInstance().add(typedHomeId, true);
            assertTrue(SavedListingManager.getInstance().isSaved(typedHomeId));

            card.getMenuButton().performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // Calls the popup's item listener directly with the hide item, as a tap on that item
            // would.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.property_desc_hide));
            AppStart.run(main, 3000);

            assertFalse(SavedListingManager.getInstance().isSaved(typedHomeId));
            // Hiding both unsaves the home and deletes its row, leaving nothing waiting for a
            // sync.
            assertEquals("", rows(typedHomeId));
        } finally {
            server.stop();
        }
    }

    /** The details of the home with the property id, as the older screens open them. */
    private static Activity openDetail(long propertyId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("com.drarerio.android.bundle.propertyId", propertyId);
        // Passes 15000 to AppStart.run and returns the activity it gives back.
        return AppStart.run(AppStart.start(intent), 15000);
    }

    /** The ids of the homes that the server keeps for the signed-in user, through the sync's own call. */
    private static List<Long> serverSavedIds() throws Exception {
        UserFavoritesAPI api = (UserFavoritesAPI) DrarerioAPIFactory.getInstance().getAPICaller(6);
        UserAPIParams params = new UserAPIParams();
        params.setUserId(-1);
        api.setParams(params);
        List<Long> ids = new ArrayList<>();
        SearchListingModel[] listings = api.doAPICall().getSearchListingModel();
        // A null listing array gives an empty list, so "[]" means the server keeps no homes.
        for (int i = 0; listings != null && i < listings.length; i++) {
            ids.add(listings[i].getId());
        }
        return ids;
    }

    /** Runs the sync that waits (without its batching delay) until done holds. */
    private static void syncUntil(BooleanSupplier done) throws InterruptedException {
        // Retries for at most 10 seconds of wall-clock time. Each round fast-tracks the pending
        // sync, idles the main looper so posted work runs, then sleeps 50 ms. When time runs out
        // it returns quietly, and the assertions that follow report whatever state was reached.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            SyncSchedulerFactory.getScheduler(RuntimeEnvironment.getApplication(), SavedListingsManager.getInstance()).fasttrackPendingSync();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static boolean serverHas(long propertyId) {
        // Wraps the checked exceptions of serverSavedIds in AssertionError, because the
        // BooleanSupplier that syncUntil takes cannot throw them.
        try {
            return serverSavedIds().contains(propertyId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aHomeSavedFromItsDetailScreenReachesTheServerAndShowsAsSavedOnItsMarkerUntilUnsaved() throws Exception {
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            AppStart.signIn();

            Activity main = AppStart.run(AppStart.start(SearchIntentsKt.createUrlIntent(RuntimeEnvironment.getApplication(), "/CA/San_Francisco/")), 15000);
            Marker marker = null;
            // Ends with the last shown marker whose home is home-1001, or null if there is none.
            for (Marker shown : ShownMarkers.of(main.getWindow().getDecorView())) {
                marker = "home-1001".equals(MarkerRepositories.INSTANCE.modelOf(shown).getTypedHomeId()) ? shown : marker;
            }
            Activity detail = openDetail(1001);
            // Saving from the detail screen writes the row with the real listing id 1001, where a
            // bare manager add gives -1.
            detail.findViewById(R.id.menu_item_save).performClick();
            assertEquals("1001:100", rows("home-1001"));
            // with the home's fields, as the saved homes lists show them
            try (Cursor cursor = resolver().query(SavedListingProvider.getAllSavedListingsUri(), new String[] {SavedListingColumns.STREET.getName()},
                    SavedListingColumns.TYPED_HOME_ID.getName() + " = ?", new String[] {"home-1001"}, null)) {
                // Only the street column is fetched, to check that the row carries the home's
                // address from the detail data.
                assertTrue(cursor.moveToFirst());
                assertEquals("2204 Pine St", cursor.getString(0));
            }
            // the sync brings it to the server; the server's list it brings down keeps the home saved here
            syncUntil(() -> serverHas(1001) && rows("home-1001").equals("1001:0"));
            assertEquals("[1001]", serverSavedIds().toString());
            assertEquals("1001:0", rows("home-1001"));
            // SavedHomesStore keys the same home by its bare id "1001" and its type, not by the
            // typed id.
            assertTrue(SavedHomesStore.getInstance().isSaved("1001", "SINGLE_FAMILY_HOME"));

            // its marker on the search map shows it saved
            assertEquals(BitmapDescriptorFactory.HUE_ROSE, marker.getIcon().getHue(), 0f);

            // unsaving from the detail screen removes it on the server, then here
            detail.findViewById(R.id.menu_item_save).performClick();
            // isSaved turns false at once, before any sync has run.
            assertFalse(SavedListingManager.getInstance().isSaved("home-1001"));
            syncUntil(() -> !serverHas(1001) && rows("home-1001").isEmpty());
            assertEquals("[]", serverSavedIds().toString());
            assertEquals("", rows("home-1001"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aHomeSavedSignedOutWaitsUntilTheServerTakesItAfterTheSignIn() throws Exception {
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            // Saves without any sign-in.
            openDetail(1001).findViewById(R.id.menu_item_save).performClick();
            // signed out, the server refuses the add: the home waits for the sync after the sign-in
            SavedListingsManager.getInstance().sync(RuntimeEnvironment.getApplication());
            // After the refused sync the row keeps listing id 1001 in state 100, the same state a
            // fresh save has.
            assertEquals("1001:100", rows("home-1001"));

            AppStart.signIn();
            // Once signed in, the next sync sends the waiting row, and the row moves to state 0.
            SavedListingsManager.getInstance().sync(RuntimeEnvironment.getApplication());
            assertEquals("[1001]", serverSavedIds().toString());
            assertEquals("1001:0", rows("home-1001"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void openingADetailScreenRecordsTheHomeAsRecentlyViewed() throws Exception {
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            openDetail(1001);
            // Just opening the screen adds a row for property id 1001, whose COLUMN_J and COLUMN_V
            // hold "San Francisco" and 480000 from the server data.
            try (Cursor cursor = resolver().query(RecentPropertyProvider.getPropertyUri(1001), null, null, null, null)) {
                assertTrue(cursor.moveToFirst());
                assertEquals("San Francisco", cursor.getString(cursor.getColumnIndexOrThrow(RecentPropertyColumns.COLUMN_J.getName())));
                assertEquals(480000, cursor.getLong(cursor.getColumnIndexOrThrow(RecentPropertyColumns.COLUMN_V.getName())));
            }
        } finally {
            server.stop();
        }
    }
}
