/*
 * Keeps saved homes as provider rows whose SYNC_STATE moves between a pending add, a pending
 * delete and synced, with syncState reporting -1 when a home has no row. add and remove read the
 * state and change the row under the instance lock. Only after releasing the lock do they request
 * a sync and post the typed home id. The single instance registers with SavedListingsManager as an
 * observer, and update fills typed home ids on rows that lack one, from a preferences file that
 * add fills. For example, add and then remove before a sync leaves no row, while remove after a
 * sync leaves a row at 101, and adding again sets it back to 0.
 */
package com.drarerio.core.content.manager.syncable;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.drarerio.android.core.content.provider.syncable.SavedListingProvider;
import com.drarerio.android.core.content.schema.columns.SavedListingColumns;
import com.drarerio.android.core.mytrulia.PropertyListing;
import com.drarerio.android.core.mytrulia.mgr.SavedListingsManager;
import com.drarerio.android.core.providers.IDataObserver;
import com.drarerio.core.CoreApplication;
import com.drarerio.javacore.model.SearchListingModel;

/**
 * The homes the user saved, by typed home id, shared by the whole app. They are kept in
 * {@link SavedListingProvider} with the sync states of the sync managers (core/my…/mgr), which
 * bring them to the server: a home saved here waits at {@link #STATE_ADD_PENDING}, one unsaved
 * after its sync at {@link #STATE_DELETE_PENDING}, and each change asks SavedListingsManager for a
 * sync. Each change is announced with the typed home id of the home through
 * {@link #savedListingLiveData()}.
 */
public class SavedListingManager implements IDataObserver {

    /**
     * These are the values kept in the SYNC_STATE column. syncState uses -1 for a missing row, so
     * none of these may be -1.
     */
    public static final int STATE_SYNCED = 0;
    public static final int STATE_ADD_PENDING = 100;
    public static final int STATE_DELETE_PENDING = 101;

    /**
     * Selects one home's row, with the typed home id bound as an argument rather than placed in
     * the SQL text.
     */
    private static final String WHERE_HOME = SavedListingColumns.TYPED_HOME_ID.getName() + " = ?";
    /** The typed home id of each home saved here, by property id. */
    private static final String TYPED_HOME_IDS = "saved_listing_typed_home_ids";

    /**
     * Created lazily under the class lock and never reset, so the constructor registers with
     * SavedListingsManager only once.
     */
    private static SavedListingManager instance;

    /**
     * Holds only the latest changed id. postValue delivers on the main thread, and values posted
     * close together can merge, so observers may see only the last one.
     */
    private final MutableLiveData<String> savedListingChanges = new MutableLiveData<>();

    /**
     * Registers as an IDataObserver of SavedListingsManager, and update is the callback this
     * registration serves.
     */
    private SavedListingManager() {
        SavedListingsManager.getInstance().addObserver(this);
    }

    /**
     * The class lock keeps two first callers from building two managers and registering twice.
     */
    public static synchronized SavedListingManager getInstance() {
        if (instance == null) {
            instance = new SavedListingManager();
        }
        return instance;
    }

    /**
     * Looked up from the application on every call, so the manager keeps no Context of its own.
     */
    private static ContentResolver resolver() {
        return CoreApplication.getInstance().getContentResolver();
    }

    /**
     * A private preferences file mapping a listing's id, as text, to the typed home id it was
     * saved with. add writes it and update reads it.
     */
    private static SharedPreferences typedHomeIds() {
        return CoreApplication.getInstance().getSharedPreferences(TYPED_HOME_IDS, Context.MODE_PRIVATE);
    }

    /**
     * Called by add and remove only after a row really changed, with the application as the
     * context.
     */
    private static void requestSync() {
        SavedListingsManager.getInstance().requestSync(CoreApplication.getInstance());
    }

    /**
     * After a sync: the rows that it brought from the server carry no typed home id, so each gets
     * the one it was saved with here.
     */
    @Override
    public synchronized void update(Uri uri) {
        // Only rows still without a typed home id are touched. Rows saved here already have one
        // and are left alone, and a second run of update changes nothing more.
        String where = SavedListingColumns.TYPED_HOME_ID.getName() + " IS NULL";
        // Reads just the listing id of each matching row. The try-with-resources closes the cursor
        // even when an update inside the loop throws.
        try (Cursor cursor = resolver().query(uri, new String[] {SavedListingColumns.LISTING_ID.getName()}, where, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // A row whose listing id has no entry in the preferences file finds null here and
                // keeps its null typed home id.
                String typedHomeId = typedHomeIds().getString(cursor.getString(0), null);
                if (typedHomeId != null) {
                    ContentValues values = new ContentValues();
                    values.put(SavedListingColumns.TYPED_HOME_ID.getName(), typedHomeId);
                    // The IS NULL clause is repeated so that only the listing's rows still missing
                    // an id are updated, never one that already has an id.
                    resolver().update(uri, values, SavedListingColumns.LISTING_ID.getName() + " = ? AND " + where,
                            new String[] {cursor.getString(0)});
                }
            }
        }
    }

    /** The sync state of the home's row, or -1 when it has none. */
    private static int syncState(String typedHomeId) {
        // Only the first matching row counts. A null cursor or no row gives -1.
        try (Cursor cursor = resolver().query(SavedListingProvider.getAllSavedListingsUri(),
                new String[] {SavedListingColumns.SYNC_STATE.getName()}, WHERE_HOME, new String[] {typedHomeId}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    /**
     * A pending add counts as saved as well as a synced row; only a pending delete or a missing
     * row reads as unsaved. A null id returns false without a query.
     */
    public synchronized boolean isSaved(String typedHomeId) {
        if (typedHomeId == null) {
            return false;
        }
        int state = syncState(typedHomeId);
        return state != -1 && state != STATE_DELETE_PENDING;
    }

    /**
     * True when the home of that property id is saved, whatever its type is called: the older API's
     * rows name it in words ("Single-Family Home"), the newer screens by its name (SINGLE_FAMILY_HOME).
     */
    public synchronized boolean isSaved(String propertyId, String propertyType) {
        // Matches by listing id alone. A null cursor, no row, or a first row pending delete gives
        // false.
        try (Cursor cursor = resolver().query(SavedListingProvider.getAllSavedListingsUri(),
                new String[] {SavedListingColumns.SYNC_STATE.getName()},
                SavedListingColumns.LISTING_ID.getName() + " = ?", new String[] {propertyId}, null)) {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) != STATE_DELETE_PENDING;
        }
    }

    /** The typed home id of the home whose saved state changed last. */
    public LiveData<String> savedListingLiveData() {
        // Exposed as read-only LiveData, so only this class posts values.
        return savedListingChanges;
    }

    /**
     * Saves a home; with {@code notify}, observers hear of it (only when it was not saved). Its
     * row gets the provider's default listing id.
     */
    public void add(String typedHomeId, boolean notify) {
        // Passes no listing, so the new row gets only the typed home id and sync fields, and no
        // preferences entry is written.
        add(typedHomeId, null, notify);
    }

    /**
     * Saves a home with the listing's fields (PropertyListing's columns): its property id and type,
     * by which {@link #isSaved(String, String)} finds it, and what the saved homes lists show.
     */
    public void add(String typedHomeId, SearchListingModel listing, boolean notify) {
        // Set under the lock and read after it, so the sync request and the notification run
        // without holding the lock.
        boolean added = false;
        synchronized (this) {
            ContentValues values = new ContentValues();
            values.put(SavedListingColumns.MODIFIED.getName(), System.currentTimeMillis());
            // No row inserts a new pending add, and a pending delete goes back to synced. A row
            // already pending add or synced is left alone, and then nothing syncs or notifies.
            int state = syncState(typedHomeId);
            if (state == -1) {
                values.put(SavedListingColumns.TYPED_HOME_ID.getName(), typedHomeId);
                if (listing != null) {
                    PropertyListing.populateContentValues(values, listing);
                    // Keyed by the listing's id as text, the same kind of key that update looks up
                    // with a row's listing id. apply writes the entry in the background.
                    typedHomeIds().edit().putString(String.valueOf(listing.getId()), typedHomeId).apply();
                }
                values.put(SavedListingColumns.CREATED.getName(), System.currentTimeMillis());
                // The new row waits as a pending add until a sync sends it on. SYNC_STATUS starts
                // at 0, just as remove sets it when marking a delete.
                values.put(SavedListingColumns.SYNC_STATE.getName(), STATE_ADD_PENDING);
                values.put(SavedListingColumns.SYNC_STATUS.getName(), 0);
                resolver().insert(SavedListingProvider.getAllSavedListingsUri(), values);
                added = true;
            } else if (state == STATE_DELETE_PENDING) {
                // Saved again before its removal reached the server: it stays as it is there.
                values.put(SavedListingColumns.SYNC_STATE.getName(), STATE_SYNCED);
                // Only MODIFIED and SYNC_STATE change, and the row's other fields keep their
                // values.
                resolver().update(SavedListingProvider.getAllSavedListingsUri(), values, WHERE_HOME, new String[] {typedHomeId});
                added = true;
            }
        }
        if (added) {
            requestSync();
        }
        if (added && notify) {
            // postValue lets add run on any thread, where setValue would need the main thread.
            savedListingChanges.postValue(typedHomeId);
        }
    }

    /**
     * Unsaves a home; with {@code notify}, observers hear of it (only when it was saved). A home
     * whose saving has not reached the server yet is dropped at once; any other waits for the
     * sync to remove it there.
     */
    public void remove(String typedHomeId, boolean notify) {
        boolean removed = false;
        synchronized (this) {
            // A pending add is deleted at once, since its saving never reached the server. A
            // synced row, or one in any other state, becomes a pending delete. No row, or a row
            // already pending delete, changes nothing.
            int state = syncState(typedHomeId);
            if (state == STATE_ADD_PENDING) {
                resolver().delete(SavedListingProvider.getAllSavedListingsUri(), WHERE_HOME, new String[] {typedHomeId});
                removed = true;
            } else if (state != -1 && state != STATE_DELETE_PENDING) {
                ContentValues values = new ContentValues();
                values.put(SavedListingColumns.MODIFIED.getName(), System.currentTimeMillis());
                // The row stays so the sync can remove the home on the server, and isSaved already
                // reads it as unsaved.
                values.put(SavedListingColumns.SYNC_STATE.getName(), STATE_DELETE_PENDING);
                values.put(SavedListingColumns.SYNC_STATUS.getName(), 0);
                resolver().update(SavedListingProvider.getAllSavedListingsUri(), values, WHERE_HOME, new String[] {typedHomeId});
                removed = true;
            }
        }
        if (removed) {
            requestSync();
        }
        // Notifies with the same id that add posts, whether the row was deleted outright or only
        // marked.
        if (removed && notify) {
            savedListingChanges.postValue(typedHomeId);
        }
    }
}
