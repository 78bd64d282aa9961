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

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.core.content.provider.syncable.SavedListingProvider;
import com.drarerio.android.core.content.schema.columns.SavedListingColumns;
import com.drarerio.android.propertycard.PropertyCardViewHolder;
import com.drarerio.android.srp.SearchIntentsKtKt;
import com.drarerio.android.srp.map.markers.MarkerRepositories;
import com.drarerio.core.content.manager.syncable.SavedListingManager;
import com.drarerio.core.preferences.shared.UserPreferences;
import com.google.android.gms.maps.ShownMarkers;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public class SavedHomesTest {

    private static final String HOME = "home-1001";

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** The sync state of each saved row of the home, in SavedListingProvider. */
    private static String rows(String typedHomeId) {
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
        try (Cursor cursor = resolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void savedHomesWaitInTheProviderForTheSyncAndUnsavingFollowsTheirSyncState() {
        SavedListingManager manager = SavedListingManager.getInstance();
        manager.add(HOME, true);
        manager.add(HOME, true);
        assertTrue(manager.isSaved(HOME));
        assertEquals("-1:100", rows(HOME));

        // not synced yet: unsaving drops it
        manager.remove(HOME, true);
        assertFalse(manager.isSaved(HOME));
        assertEquals("", rows(HOME));

        // synced: unsaving waits for the sync to remove it on the server, and saving again keeps it
        manager.add(HOME, true);
        ContentValues synced = new ContentValues();
        synced.put(SavedListingColumns.SYNC_STATE.getName(), SavedListingManager.STATE_SYNCED);
        resolver().update(SavedListingProvider.getAllSavedListingsUri(), synced,
                SavedListingColumns.TYPED_HOME_ID.getName() + " = ?", new String[] {HOME});
        manager.remove(HOME, true);
        assertFalse(manager.isSaved(HOME));
        assertEquals("-1:101", rows(HOME));
        assertEquals(1, count(SavedListingProvider.getSavedListingByStateUri(SavedListingManager.STATE_DELETE_PENDING)));
        manager.add(HOME, true);
        assertTrue(manager.isSaved(HOME));
        assertEquals("-1:0", rows(HOME));
        // the changes announced reach their observers (the manager outlives this test)
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aHomeSavedShowsAsSavedOnTheSearchMap() throws Exception {
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            Intent intent = SearchIntentsKtKt.createFreeTextIntent(RuntimeEnvironment.getApplication(), "Austin, TX");
            Activity main = AppStart.run(AppStart.start(intent), 15000);
            Marker marker = ShownMarkers.of(main.getWindow().getDecorView()).get(0);
            String typedHomeId = MarkerRepositories.INSTANCE.modelOf(marker).getTypedHomeId();
            assertFalse(marker.getIcon().hasHue() && marker.getIcon().getHue() == BitmapDescriptorFactory.HUE_ROSE);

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
            new UserPreferences(RuntimeEnvironment.getApplication()).setLoggedIn(true);
            Intent intent = SearchIntentsKtKt.createFreeTextIntent(RuntimeEnvironment.getApplication(), "Austin, TX");
            Activity main = AppStart.run(AppStart.start(intent), 15000);
            main.findViewById(R.id.srp_header_right_button).performClick();
            AppStart.run(main, 5000);

            RecyclerView list = main.findViewById(R.id.fragment_srp_list_recyclerview);
            PropertyCardViewHolder card = null;
            for (int i = 0; card == null; i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                card = holder instanceof PropertyCardViewHolder ? (PropertyCardViewHolder) holder : null;
            }
            String typedHomeId = card.getItem().getTypedHomeId();
            SavedListingManager.getInstance().add(typedHomeId, true);
            assertTrue(SavedListingManager.getInstance().isSaved(typedHomeId));

            card.getMenuButton().performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.property_desc_hide));
            AppStart.run(main, 3000);

            assertFalse(SavedListingManager.getInstance().isSaved(typedHomeId));
            assertEquals("", rows(typedHomeId));
        } finally {
            server.stop();
        }
    }
}
