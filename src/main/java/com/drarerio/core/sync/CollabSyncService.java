/*
 * Synchronises saved listings and collaboration data (boards, listings, members) with the server
 * on an IntentService worker thread. Each of the two syncs is a blocking Volley request whose
 * result is written to ContentStore, with its own server timestamp kept in FeatureIntroPrefs. A
 * static AtomicBoolean allows one run at a time: startSyncIfIdle sets it before starting the
 * service, and onHandleIntent works only while it is set. It clears the flag and then sends one
 * local broadcast, success or error, which listeners receive through getSyncResultFilter.
 */
package com.drarerio.core.sync;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import appconfig.AppConfig;
import appconfig.AppConfig.AppCategory;

import com.android.volley.toolbox.RequestFuture;
import com.drarerio.core.CoreApplication;
import com.drarerio.core.NetworkManager;
import com.drarerio.core.content.store.ContentStore;
import com.drarerio.core.preferences.FeatureIntroPrefs;
import com.drarerio.javacore.api.params.ListingSyncParams;
import com.drarerio.javacore.api.params.SyncTimestampParams;
import com.drarerio.javacore.api.request.CollabSyncRequest;
import com.drarerio.javacore.api.request.ListingSyncRequest;
import com.drarerio.javacore.common.ClientInfo;
import com.drarerio.javacore.common.ListingAction;
import com.drarerio.javacore.model.ListingSyncResponse;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.model.collaboration.CollabSyncResponse;

import connectivity.ConnectivityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles collab sync.
 */
public class CollabSyncService extends IntentService {

    public static final int ERROR_TYPE_OTHERS = 0;
    public static final int ERROR_TYPE_NO_NETWORK_CONNECTION = 1;
    public static final String ACTION_SYNC_SUCCESS = CollabSyncService.class.getSimpleName() + ".ACTION_SYNC_SUCCESS";
    public static final String ACTION_SYNC_ERROR = CollabSyncService.class.getSimpleName() + ".ACTION_SYNC_ERROR_OTHERS";
    public static final String EXTRA_HAS_NEW_DATA = CollabSyncService.class.getSimpleName() + ".EXTRA_HAS_NEW_DATA";
    /**
     * Only error broadcasts carry this extra, holding one of the ERROR_TYPE_ values; success
     * broadcasts carry EXTRA_HAS_NEW_DATA instead.
     */
    public static final String EXTRA_ERROR_TYPE = "EXTRA_ERROR_TYPE";
    /**
     * Shared by all instances in the process; it is true from startSyncIfIdle until onHandleIntent
     * finishes a run.
     */
    private static AtomicBoolean serviceRunning;

    static {
        serviceRunning = new AtomicBoolean(false);
    }

    public static boolean startSyncIfIdle(Context context) {
        boolean started = false;
        // getAndSet is atomic, so among concurrent callers only the one that flips false to true
        // starts the service and gets true back.
        if (!serviceRunning.getAndSet(true)) {
            started = true;
            Intent load = new Intent(context.getApplicationContext(), CollabSyncService.class);
            context.startService(load);
        }
        return started;
    }

    /**
     * Matches both outcome actions, for receivers registered with LocalBroadcastManager.
     */
    public static IntentFilter getSyncResultFilter() {
        IntentFilter intentFilter = new IntentFilter(ACTION_SYNC_SUCCESS);
        intentFilter.addAction(ACTION_SYNC_ERROR);
        return intentFilter;
    }

    public static boolean isSyncRunning() {
        return serviceRunning.get();
    }

    public CollabSyncService() {
        super(CollabSyncService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // An intent that arrives while the flag is false is dropped and sends no broadcast.
        if (serviceRunning.get()) {
            Intent resultIntent = new Intent();

            if (!ConnectivityUtils.isOnline(this)) {
                resultIntent.setAction(ACTION_SYNC_ERROR);
                resultIntent.putExtra(EXTRA_ERROR_TYPE, ERROR_TYPE_NO_NETWORK_CONNECTION);
            } else {
                FeatureIntroPrefs featureIntroPrefs = new FeatureIntroPrefs(this);
                AtomicBoolean hasNewData = new AtomicBoolean(false);
                // Listings sync first, then collaboration, each running regardless of the other's
                // result; both write into the same hasNewData flag.
                boolean listingSyncSuccess = syncSearchListings(featureIntroPrefs, hasNewData);
                boolean collabSyncSuccess = syncCollaboration(featureIntroPrefs, hasNewData);
                // One successful sync is enough; for example, listings succeeding while
                // collaboration fails still broadcasts ACTION_SYNC_SUCCESS.
                if (listingSyncSuccess | collabSyncSuccess) {
                    resultIntent.setAction(ACTION_SYNC_SUCCESS);
                    resultIntent.putExtra(EXTRA_HAS_NEW_DATA, hasNewData.get());
                } else {
                    resultIntent.setAction(ACTION_SYNC_ERROR);
                    resultIntent.putExtra(EXTRA_ERROR_TYPE, ERROR_TYPE_OTHERS);
                }
            }

            // The flag is cleared before the broadcast, so a receiver can call startSyncIfIdle
            // from its handler and start a new run at once.
            serviceRunning.set(false);
            LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
        }
    }

    private boolean syncCollaboration(FeatureIntroPrefs featureIntroPrefs, AtomicBoolean hasNewData) {

        boolean success = false;
        CollabSyncResponse response = null;

        long lastSyncTime;
        if (!featureIntroPrefs.needsFullCollabSync()) {
            lastSyncTime = featureIntroPrefs.getCollabSyncTime();

        } else {
            // 0 asks the server for all collaboration data. The full-sync flag is cleared only
            // after a successful response.
            lastSyncTime = 0;
        }
        RequestFuture<CollabSyncResponse> future = RequestFuture.newFuture();
        SyncTimestampParams params = new SyncTimestampParams(lastSyncTime);
        // Rental builds restrict the collaboration sync to the listing type "for rent".
        if (AppConfig.APP_CATEGORY == AppCategory.RENTAL) {
            params.setListingType("For Rent".toLowerCase());
        }
        CollabSyncRequest request = new CollabSyncRequest(params, future, future, new CollabSyncCallback(this, future));

        NetworkManager.getInstance().getRequestQueue().add(request);

        boolean exception = false;
        try {
            // Interruption or a request error marks the sync as failed, and nothing is stored.
            response = future.get();

        } catch (InterruptedException | ExecutionException e) {
            exception = true;
        }

        if (!exception && response != null && response.getMeta() != null && response.getMeta().getStatusCode() == 0) {
            // OR-ing with the current value keeps a true already set by the listings sync; any
            // non-empty boards, listings or members list sets it.
            hasNewData.set(hasNewData.get() || (response.getBoards() != null && !response.getBoards().isEmpty())
                    || (response.getListings() != null && !response.getListings().isEmpty())
                    || (response.getMembers() != null && !response.getMembers().isEmpty()));
            // On a full sync the old collaboration data is cleared before the new data is saved,
            // so items missing from the full reply do not remain.
            if (lastSyncTime == 0) {
                ContentStore.clearCollaborationData(this);
                featureIntroPrefs.setNeedsFullCollabSync(false);
            }
            ContentStore.saveCollaborationData(this, response);
            // The next incremental sync starts from the server's timestamp, not the device clock.
            featureIntroPrefs.setCollabSyncTime(response.getMeta().getTimeMs());
            success = true;
        }

        return success;
    }


    private static boolean syncSearchListings(FeatureIntroPrefs featureIntroPrefs, AtomicBoolean hasNewData) {

        boolean success = false;
        ListingSyncResponse response = null;

        ListingSyncParams listingParams = new ListingSyncParams();
        long lastSyncTime = featureIntroPrefs.getListingSyncTime();

        // The last sync time is formatted in GMT; for example, a stored 0 becomes "1970-01-01
        // 00:00:00 +0000".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        listingParams.setLastSyncTime(sdf.format(new Date(lastSyncTime)));

        listingParams.applyDefaults();
        listingParams.setClientInfo(ClientInfo.getInstance());

        RequestFuture<ListingSyncResponse> future = RequestFuture.newFuture();
        ListingSyncRequest request = new ListingSyncRequest(listingParams, future, future);

        NetworkManager.getInstance().getRequestQueue().add(request);

        boolean exception = false;
        try {
            response = future.get();

        } catch (InterruptedException | ExecutionException e) {
            exception = true;
            e.toString();
        }

        if (!exception && response.getMeta() != null && response.getMeta().getStatusCode() == 0) {

            // process addsUpdatesDeletes
            SearchListingModel[] addsUpdatesDeletes = response.getListings() != null ? response.getListings() : new SearchListingModel[0];
            ListingAction action;
            ArrayList<SearchListingModel> deleteAsks = new ArrayList<>();
            ArrayList<SearchListingModel> adds = new ArrayList<>();
            // Actions other than DELETE and ADD are not stored, but they still count toward
            // hasNewData through the array length.
            for (SearchListingModel searchListingModel : addsUpdatesDeletes) {
                action = searchListingModel.getAction();
                if (ListingAction.DELETE == action) {
                    deleteAsks.add(searchListingModel);

                } else if (ListingAction.ADD == action) {
                    adds.add(searchListingModel);
                }
            }

            success = true;
            hasNewData.set(hasNewData.get() || addsUpdatesDeletes.length > 0);
            // Deletions are applied before additions.
            ContentStore.deleteSavedListings(CoreApplication.getInstance(), deleteAsks);
            // The store receives additions in reverse of the response order; for example, [A, B,
            // C] is saved as [C, B, A].
            Collections.reverse(adds);
            ContentStore.addSavedListings(CoreApplication.getInstance(), adds);
            // The listing timestamp advances only after a successful sync, so a failed run is
            // retried from the same point.
            featureIntroPrefs.setListingSyncTime(response.getMeta().getTimeMs());
        }

        return success;
    }
}
