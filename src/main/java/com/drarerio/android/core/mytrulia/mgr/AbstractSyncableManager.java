package com.drarerio.android.core.mytrulia.mgr;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.providers.IDataObserver;
import com.drarerio.javacore.api.ParameterException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

/**
 * Abstract Sync adapter class to handle network data exchanges via REST interface initiated from a ContentProvider.
 * 
 * Sub-classes must implement the network layer methods that determine the network action to take for each database
 * entry.
 * 
 * 1. Sync up insert: pushes locally added entries to the server, 2. Sync up delete: pushes locally deleted entries to
 * the server 3. Sync down data: Pulls down the remote data, after which observers are notified so they can reload the
 * cursor.
 */
public abstract class AbstractSyncableManager {
    /** keep track of 1 or more objects that want to know when an update occurs */
    protected List<IDataObserver> mObservers = new CopyOnWriteArrayList<IDataObserver>();

    /** every content provider table has this column so let's hardcode it here */
    private static final String MODIFIED_COLUMN = "modified";

    // this is used to schedule background syncs.
    private AbstractSyncScheduler mSyncScheduler = null;

    /**
     * Serializes sync() calls on this manager, so two runs never push the same local changes at
     * once.
     */
    private Object lockObj = new Object();

    public void addObserver(IDataObserver obs) {
        // Duplicates are ignored, so each observer gets one update per sync.
        if (!mObservers.contains(obs)) {
            mObservers.add(obs);
        }
    }

    public void removeObserver(IDataObserver obs) {
        if (mObservers.contains(obs)) {
            mObservers.remove(obs);
        }
    }

    /**
     * Method to sync up all local changes up to the web service and receive remote changes.
     * 
     * These operations MIGHT take long because of network calls.
     * 
     * @param context
     * @throws ParameterException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    public void sync(Context context) throws JSONException, IOException, URISyntaxException, ParameterException {
        // Local inserts and deletes reach the server before remote data is pulled. Observers are
        // notified outside the lock.
        synchronized (lockObj) {
            syncUpLocalInserts(context);
            syncUpLocalDeletes(context);
            syncDownRemoteData(context);
        }

        // Since we are syncing down new data we want to notify our obervers
        // so the latest data can be reloaded
        for (IDataObserver obs : mObservers) {
            // This is reached only if all three steps returned without throwing. An exception
            // skips notification.
            obs.update(getContentProviderUri());
        }
    }

    /**
     * Requests a sync to occur through this manager's scheduler.
     * 
     * @param context
     */
    public void requestSync(Context context) {
        // The scheduler is kept so that onUserLogout and getScheduleState can consult it later.
        mSyncScheduler = SyncSchedulerFactory.getScheduler(context, this);
        mSyncScheduler.requestSync();
    }

    /**
     * Call this to let our scheduler know that the user has logged out and any background syncs pending execution should
     * now execute.
     */
    public void onUserLogout() {
        // Before any requestSync or deleteLocal, there is no scheduler and this does nothing.
        if (mSyncScheduler != null
                        && mSyncScheduler.getSchedulerState() == AbstractSyncScheduler.SCHEDULE_STATE.PENDING_NOT_STARTED) {
            mSyncScheduler.fasttrackPendingSync();
        }
    }

    /**
     * Returns the current state of the scheduler.
     * 
     * @return
     */
    public AbstractSyncScheduler.SCHEDULE_STATE getScheduleState() {
        // A manager that has never requested a sync reports NONE_PENDING.
        return mSyncScheduler == null ? AbstractSyncScheduler.SCHEDULE_STATE.NONE_PENDING
                        : mSyncScheduler.getSchedulerState();
    }

    /**
     * overriden by subclass to perform some operation after a sync has completed.
     */
    protected void notifySyncSuccess() {

    }

    /**
     * Overridden by the subclass to issue a pull down of the most recent data.
     * 
     * @param context
     * @throws ParameterException
     * @throws URISyntaxException
     * @throws IOException
     * @throws JSONException
     */
    protected abstract void syncDownRemoteData(Context context) throws ParameterException, JSONException, IOException,
                    URISyntaxException;

    /**
     * Overridden by the subclass to issue an insert operation to the web service if there any favorites that need to
     * get inserted remotely.
     * 
     * @param context
     * @throws ParameterException
     * @throws JSONException
     * @throws IOException
     * @throws URISyntaxException
     */
    protected abstract void syncUpLocalInserts(Context context) throws ParameterException, JSONException, IOException,
                    URISyntaxException;

    /**
     * Overridden by the subclass to issue a delete operation to the web service if a user deletes any favorites so that
     * deleted favoites aren't pulled down again.
     * 
     * @param context
     * @throws JSONException
     * @throws IOException
     * @throws URISyntaxException
     * @throws ParameterException
     */
    protected abstract void syncUpLocalDeletes(Context context) throws JSONException, IOException, URISyntaxException,
                    ParameterException;

    /**
     * Adds content to a sync-able content provider in such a way that the sync-up method will attempt to add this row
     * to the server.
     * 
     * Also, add a pending entry to the database so that other processes can be notified that an operation is pending.
     * 
     * @param context Safe context
     * @param id is unique id
     * @param cValues
     */

    protected void add(Context context, String id, ContentValues cValues) {

        // Three cases: an existing row at syncstate 101 goes back to 100, any other existing row
        // is left unchanged, and a missing row is inserted at 100.
        ContentResolver resolver = context.getContentResolver();

        // entry already exists in the database
        if (isInDatabase(context, id)) {
            // only an entry that was deleted locally gets re-added
            if (checkSyncState(context, id, 101)) {
                // reset the state of the db
                ContentValues cv = new ContentValues();
                cv.put(MODIFIED_COLUMN, System.currentTimeMillis());
                cv.put("syncstate", 100);
                cv.put("syncstatus", 0);

                String where = getUniqueIdColumn() + " = ?";
                String[] selectionArgs = { id };

                resolver.update(getContentProviderUri(), cv, where, selectionArgs);
            }
        } else {
            // These puts change the caller's cValues as well as the inserted row.
            cValues.put(MODIFIED_COLUMN, System.currentTimeMillis());
            cValues.put("syncstate", 100);
            cValues.put("syncstatus", 0);
            resolver.insert(getContentProviderUri(), cValues);
        }

        // A sync is requested in every case, even when no row changed.
        requestSync(context);
    }

    /**
     * Deletes the specified listing from local storage, until the server has accepted the delete at which point the
     * favorite will disappear from all lists
     * 
     * @param context Valid android context
     * @param id
     */
    protected void delete(Context context, String id) {

        ContentResolver resolver = context.getContentResolver();

        // An unknown id changes nothing and requests no sync.
        if (isInDatabase(context, id)) {

            // an entry whose add is still in progress is removed right away
            if (checkSyncState(context, id, 100)) {
                // A row still at 100 has not yet been confirmed by onAddSuccess, so it is removed
                // locally with no server delete.
                String where = getUniqueIdColumn() + " = ?";
                String[] selectionArgs = { id };

                int numberOfRowsDeleted = resolver.delete(getContentProviderUri(), where, selectionArgs);

                DrarerioDebug.log("AbstractSyncableManager numberOfRowsDeleted : " + numberOfRowsDeleted, 1);

            } else {
                // Any other row is marked 101. It stays until onDeleteSuccess removes it, and
                // getCursor hides it meanwhile.
                ContentValues cv = new ContentValues();
                cv.put(MODIFIED_COLUMN, System.currentTimeMillis());
                cv.put("syncstate", 101);
                cv.put("syncstatus", 0);

                String where = getUniqueIdColumn() + " = ?";
                String[] selectionArgs = { id };

                resolver.update(getContentProviderUri(), cv, where, selectionArgs);

            }

            requestSync(context);
        }

    }

    /**
     * Marks the specified favorite as having been added to the sync database, and that future sync will consider the
     * local database and the server equivalent.
     * 
     * The next sync the local entry will become the "Good copy" from which any deletions will be taken from.
     * 
     * @param context what you'd think it is
     * @param id is a standard unique id
     */
    protected void onAddSuccess(Context context, String id) {

        ContentResolver resolver = context.getContentResolver();

        if (isInDatabase(context, id)) {

            ContentValues cv = new ContentValues();
            cv.put(MODIFIED_COLUMN, System.currentTimeMillis());
            // Syncstate 0 is the only state that deleteNonPending removes.
            cv.put("syncstate", 0);
            cv.put("syncstatus", 2);

            String where = getUniqueIdColumn() + " = ?";
            String[] selectionArgs = { id };

            resolver.update(getContentProviderUri(), cv, where, selectionArgs);
        }
    }

    /**
     * Once an item has been deleted from the server, we can then remove it from local storage as it is no longer
     * necessary.
     * 
     * @param context
     * @param id
     */
    protected void onDeleteSuccess(Context context, String id) {

        if (isInDatabase(context, id)) {
            final ContentResolver resolver = context.getContentResolver();
            String where = getUniqueIdColumn() + " = ?";
            String[] selectionArgs = { String.valueOf(id) };

            int numberOfRowsDeleted = resolver.delete(getContentProviderUri(), where, selectionArgs);

            DrarerioDebug.log("numberOfRowsDeleted : " + numberOfRowsDeleted, 2);
        }
    }

    // Selection that hides entries deleted locally
    private interface UiQuery {
        /**
         * Used by getCursor to exclude rows at syncstate 101, the local deletes still waiting for
         * the server.
         */
        String[] SELECTION_ARGS = {
            String.valueOf(101)
        };

        String SELECTION = "syncstate != ?";

        int COLUMN_ID = 0;
    }

    /**
     * Returns the URI used to access this specific manager's database.
     * 
     * @return
     */
    protected abstract Uri getContentProviderUri();

    /**
     * Returns the unique id column
     * 
     * @return
     */

    protected abstract String getUniqueIdColumn();

    /**
     * The sort or order of the fields to be returned in a cursor.
     * 
     * @return
     */
    protected abstract String getSortOrder();

    /**
     * Checks if the specified item is in this manager's database.
     * 
     * @param context
     * @return
     */
    protected boolean isInDatabase(Context context, String id) {
        // A null cursor is treated the same as no matching row.
        String whereClause = getUniqueIdColumn() + " = ?";
        String[] selectionArgs = { id };
        String sortOrder = null;

        int count = -1;

        ContentResolver resolver = context.getContentResolver();

        String[] projection = { getUniqueIdColumn() };

        Cursor cursor = resolver.query(getContentProviderUri(),
                        projection,
                        whereClause,
                        selectionArgs,
                        sortOrder);

        if (cursor != null) {
            count = cursor.getCount();

            cursor.close();
        }
        return count > 0 ? true : false;
    }

    private boolean checkSyncState(Context context, String id, int state) {

        // True only if the row with this id currently has exactly this syncstate.
        String whereClause = getUniqueIdColumn() + " = ? AND " + "syncstate" + " = ?";
        String[] selectionArgs = { id, String.valueOf(state) };
        String sortOrder = null;

        int count = -1;

        ContentResolver resolver = context.getContentResolver();

        String[] projection = { getUniqueIdColumn() };

        Cursor cursor = resolver.query(getContentProviderUri(),
                        projection,
                        whereClause,
                        selectionArgs,
                        sortOrder);

        if (cursor != null) {
            count = cursor.getCount();

            cursor.close();
        }
        return count > 0 ? true : false;
    }

    /**
     * Returns a cursor that can be used to provide a content list.
     * 
     * @param context
     * @return
     */
    public Cursor getCursor(Context context) {

        ContentResolver resolver = context.getContentResolver();

        String selection = UiQuery.SELECTION;
        String[] selectionArgs = UiQuery.SELECTION_ARGS;

        // A null projection returns all columns. The caller owns the cursor and must close it.
        final Cursor cursor = resolver.query(
                        getContentProviderUri(),
                        null, // projection
                        selection, 
                        selectionArgs,
                        getSortOrder());

        return cursor;

    }

    /**
     * Deletes all entries that have no pending sync operation.
     * 
     * @param context
     */
    public int deleteNonPending(Context context) {

        int numberOfRowsDeleted = 0;

        final ContentResolver resolver = context.getContentResolver();

        // Rows at 100 or 101 are kept, so pending server inserts and deletes survive.
        String where = "syncstate" + " = ?";
        String[] selectionArgs = { String.valueOf(0) };

        numberOfRowsDeleted = resolver.delete(getContentProviderUri(), where, selectionArgs);

        DrarerioDebug.log("numberOfRowsDeleted : " + numberOfRowsDeleted, 2);

        return numberOfRowsDeleted;
    }

    /**
     * Very important that we completely flatten the sync management layer.
     * 
     * @param context
     */
    public void deleteLocal(Context context) {

        // This removes every row, including ones whose inserts or deletes never reached the
        // server.
        final ContentResolver resolver = context.getContentResolver();

        // reset everything
        resolver.delete(getContentProviderUri(), null, null);

        // Reset the state of the scheduler too. The state of the SharedPreferences gets reset here.
        mSyncScheduler = SyncSchedulerFactory.getScheduler(context, this);
        // This also zeroes the stored last-sync time, so the next request syncs immediately.
        mSyncScheduler.reset(context);
    }
}
