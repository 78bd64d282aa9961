/*
 * Robolectric tests of the app's content providers, reached through the application's
 * ContentResolver. The column helper reads one column from every row a URI returns, ordered by
 * _id, as one space-separated string. This lets each assertion compare which rows a keyed URI
 * selects and what defaults a fresh row gets. The last test checks the app provider, which answers
 * only once a last searched location is stored.
 */
package com.drarerio.android.core.content.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.drarerio.android.content.provider.DrarerioContentProvider;
import com.drarerio.android.core.content.provider.syncable.NotificationProvider;
import com.drarerio.android.core.content.provider.syncable.SavedSearchProvider;
import com.drarerio.android.core.content.schema.columns.NotificationColumns;
import com.drarerio.android.core.content.schema.columns.RecentPropertyColumns;
import com.drarerio.android.core.content.schema.columns.SavedSearchColumns;
import com.drarerio.android.search.filter.SearchFilterManager;
import com.drarerio.core.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Queries all columns sorted by _id and joins the named column's values with spaces, so rows
     * with timestamps 200 and 300 give "200 300" and no rows give "". A NULL value would appear as
     * the text null, since StringBuilder appends a null String that way.
     */
    private static String column(Uri uri, String column) {
        try (Cursor cursor = resolver().query(uri, null, null, null, "_id")) {
            StringBuilder values = new StringBuilder();
            while (cursor.moveToNext()) {
                values.append(cursor.getString(cursor.getColumnIndexOrThrow(column))).append(' ');
            }
            return values.toString().trim();
        }
    }

    @Test
    public void recentHomesNeedTheirIdAndAreFoundByIt() {
        ContentValues values = new ContentValues();
        values.put(RecentPropertyColumns.COLUMN_J.getName(), "Austin");
        // A row without COLUMN_A is refused with an SQLException, which shows that this id column
        // is required.
        assertThrows(SQLException.class, () -> resolver().insert(RecentPropertyProvider.getUri(), values));

        values.put(RecentPropertyColumns.COLUMN_A.getName(), 1007);
        Uri row = resolver().insert(RecentPropertyProvider.getUri(), values);
        values.put(RecentPropertyColumns.COLUMN_A.getName(), 1008);
        resolver().insert(RecentPropertyProvider.getUri(), values);

        // The row can be read back both by the property URI built from the id and by the URI the
        // insert returned.
        assertEquals("1007", column(RecentPropertyProvider.getPropertyUri(1007), RecentPropertyColumns.COLUMN_A.getName()));
        assertEquals("1007", column(row, RecentPropertyColumns.COLUMN_A.getName()));
        // COLUMN_V was never set, and a new row reads it as 0.
        assertEquals("0", column(row, RecentPropertyColumns.COLUMN_V.getName()));
        // Deleting by property URI removes exactly the row with that id, leaving only 1007.
        assertEquals(1, resolver().delete(RecentPropertyProvider.getPropertyUri(1008), null, null));
        assertEquals("1007", column(RecentPropertyProvider.getUri(), RecentPropertyColumns.COLUMN_A.getName()));
    }

    @Test
    public void keyedUrisOfTheSyncableProvidersSelectTheirRows() {
        ContentValues search = new ContentValues();
        search.put(SavedSearchColumns.NAME.getName(), "Austin homes");
        // The client id is taken from the insert URI, not from the values.
        resolver().insert(SavedSearchProvider.getSavedSearchUri("client-7"), search);
        assertEquals("client-7", column(SavedSearchProvider.getAllSavedSearchesUri(), SavedSearchColumns.CLIENT_ID.getName()));

        for (long time : new long[] {100, 200, 300}) {
            ContentValues notification = new ContentValues();
            notification.put(NotificationColumns.TIMESTAMP.getName(), time);
            // Listing ids are 1, 2 and 3 from time / 100, so key300 belongs to listing 3.
            notification.put(NotificationColumns.LISTING_ID.getName(), time / 100);
            notification.put(NotificationColumns.NOTIFICATION_KEY.getName(), "key" + time);
            resolver().insert(NotificationProvider.getAllNotificationsUri(), notification);
        }
        String timestamp = NotificationColumns.TIMESTAMP.getName();
        // Before 200 leaves 200 out, while since 200 takes it in.
        assertEquals("100", column(NotificationProvider.getBeforeNotificationUri(200), timestamp));
        assertEquals("200 300", column(NotificationProvider.getSinceNotificationUri(200), timestamp));
        assertEquals("300", column(NotificationProvider.getListingNotificationByKeyUri(3, "key300"), timestamp));
        // A key that belongs to another listing selects no row.
        assertEquals("", column(NotificationProvider.getListingNotificationByKeyUri(3, "key200"), timestamp));
        // IS_READ was not set on insert and reads 0 on every row.
        assertEquals("0 0 0", column(NotificationProvider.getAllNotificationsUri(), NotificationColumns.IS_READ.getName()));
    }

    @Test
    public void theFilterInfoOfTheSearchIsPublishedOnceAPlaceWasSearched() {
        // Before any location is stored the provider returns a null cursor instead of an empty
        // one.
        assertNull(resolver().query(DrarerioContentProvider.CONTENT_URI, null, null, null, null));

        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setLastLocation("Austin, TX");
        try (Cursor cursor = resolver().query(DrarerioContentProvider.CONTENT_URI, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // Once a location is set, one row comes back with a positive value in its first
            // column, and the current search type appears in the cursor extras.
            assertTrue(cursor.getLong(0) > 0);
            // the search's filters travel in the extras
            assertEquals(SearchFilterManager.getInstance().getFilters().getSearchType(), cursor.getExtras().getString("filter_params_search_type"));
        }
    }
}
