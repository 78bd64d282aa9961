/*
 * Builds cursor loaders for the account screens' lists from the content providers; the shared
 * instance holds no state.
 */
package com.drarerio.android.core.content.provider.loaders;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.drarerio.android.core.content.provider.syncable.SavedListingProvider;
import com.drarerio.android.core.content.schema.columns.SavedListingColumns;
import com.drarerio.core.content.manager.syncable.SavedListingManager;

/**
 * The loaders of the lists that the account screens show from the content providers; each loads
 * again when its provider's rows change.
 */
public class CursorLoaders {

    private static final CursorLoaders INSTANCE = new CursorLoaders();

    public static CursorLoaders getInstance() {
        return INSTANCE;
    }

    /**
     * The saved homes (not those waiting to be removed on the server; the rows that the sync brings
     * have no sync state), the latest saved first.
     */
    public Loader<Cursor> createSavedHomesLoader(Context context) {
        // The clause uses "IS NOT ?" because in SQLite a NULL sync state fails "!=" but passes "IS
        // NOT", so rows without a sync state still appear; the single argument is the
        // pending-delete state as text.
        return new CursorLoader(context, SavedListingProvider.getAllSavedListingsUri(), null,
                SavedListingColumns.SYNC_STATE.getName() + " IS NOT ?",
                new String[] {String.valueOf(SavedListingManager.STATE_DELETE_PENDING)},
                SavedListingColumns.CREATED.getName() + " DESC");
    }
}
