package com.drarerio.android.core.mytrulia.mgr;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.device.DrarerioDevice;
import com.drarerio.javacore.api.ParameterException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * This abstract class is used to schedule syncs between the server and content providers.
 * 
 * We only want to issue 1 pending sync request for a specific sync request. 
 * 
 * The rules are as follows: If the user does some quick actions in succession a java.util.Timer will kick off the actions after some
 *  timeout. It will only start 1 of the actions and will pick up the rest to be added in later calls.
 * 
 * However if this is a new sync because a few hours have passed since the last sync then execute 1 sync and wait for the remaining operations
 * to be performed during the next pass.
 * 
 * Calls to requestSync() are ignored if there is already 1 that is awaiting to execute.
 */
public abstract class AbstractSyncScheduler {
    /**
     * Every SyncTask runs on this Timer's single background thread. reset() cancels it and builds
     * a new one, because a cancelled Timer accepts no further tasks.
     */
    private Timer timer = new Timer();
    private SyncTask syncTask = null;
    protected Context mContext = null;
    private static final String DRARERIO_SYNC_SCHEDULER = "drarerio_sync_scheduler";

    /**
     * The cycle is NONE_PENDING, then PENDING_NOT_STARTED after requestSync, then SYNCING while
     * the task runs, then NONE_PENDING again when the task ends or reset runs.
     */
    protected SCHEDULE_STATE state = SCHEDULE_STATE.NONE_PENDING;

    /**
     * Call this to request a background sync. This request may or may not be honored because we may be have a pending
     * operation awaiting to execute.
     */
    synchronized void requestSync() {
        DrarerioDebug.log("starts", 1);
        // Only one task may wait at a time. A request made during SYNCING still schedules a new
        // task, because isPending() is false then.
        if (!isPending()) {
            state = SCHEDULE_STATE.PENDING_NOT_STARTED;
            syncTask = new SyncTask();
            // This reads 0 when no sync has ever succeeded or after reset(), so the elapsed time
            // is huge and the first request runs at once.
            long lastSync = getLastGoodSyncTime(mContext);

            long d = System.currentTimeMillis() - lastSync;

            DrarerioDebug.log("scheduling a sync", 1);

            // more than 6 hours since the last good sync and nothing running: sync right away.
            if ((d > (6 * 3600 * 1000))  && !isSyncing()) {
                // The threshold is 6 * 3600 * 1000 = 21,600,000 ms. A delay of 0 starts the task
                // as soon as the timer thread is free.
                timer.schedule(syncTask, 0);
            } else {// just schedule pick up the leftovers
                // Requests made during this delay are dropped by the isPending() check and picked
                // up by this one sync.
                timer.schedule(syncTask, getSyncDelay());
            }
        } else {
            DrarerioDebug.log("ignoring sync request because there is already a pending sync for "
                            + (this.getAbstractSyncableManager().getContentProviderUri()), 2);
        }
    }

    public boolean isPending() {
        return getSchedulerState() == SCHEDULE_STATE.PENDING_NOT_STARTED;
    }

    public boolean isSyncing() {
        return getSchedulerState() == SCHEDULE_STATE.SYNCING;
    }
    
    public SCHEDULE_STATE getSchedulerState() {
        return state;
    }

    /**
     * If a sync is pending, cancel its delayed execution and run it immediately instead.
     */
    public void fasttrackPendingSync() {
        // Only a task that has not started can be moved forward. A running sync is left alone.
        if (getSchedulerState() == SCHEDULE_STATE.PENDING_NOT_STARTED) {
            if (syncTask != null) {
                // A cancelled TimerTask cannot be scheduled again, so a fresh task replaces it.
                syncTask.cancel(); // remove from current queue.
                syncTask = new SyncTask();
                timer.schedule(syncTask, 0);
            }
        }
    }

    class SyncTask extends TimerTask {
        // true if a sync was successfully performed
        boolean success = false;
        @Override
        public void run() {

            // This is set before the online check, so isSyncing() is true for the whole run, even
            // when offline.
            state = SCHEDULE_STATE.SYNCING;

            // When offline, success stays false, so onSyncFailed runs and the last good sync time
            // is left unchanged.
            if (DrarerioDevice.isOnline(mContext)) {
                try {
                    getAbstractSyncableManager().sync(mContext);
                    // This runs only if sync() returned without throwing. If onSyncSuccess itself
                    // throws, success also stays false and onSyncFailed runs.
                    onSyncSuccess(mContext);
                    success = true;
                } catch (JSONException e) {
                    DrarerioDebug.log("sync exception:" + e, 4);
                    e.printStackTrace();
                } catch (IOException e) {
                    DrarerioDebug.log("sync exception:" + e, 4);
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    DrarerioDebug.log("sync exception:" + e, 4);
                    e.printStackTrace();
                } catch (ParameterException e) {
                    DrarerioDebug.log("sync exception:" + e, 4);
                    e.printStackTrace();
                } catch (Exception e) {
                    DrarerioDebug.log("sync exception:" + e, 4);
                    e.printStackTrace();
                }                
            }

            // offline or failed: let the subclass react to the failure
            if (!success) {
                onSyncFailed(mContext);
            }
            
            // Every path ends here, so after this point a new requestSync can schedule again.
            synchronized (AbstractSyncScheduler.this) {
                if (state == SCHEDULE_STATE.SYNCING) {
                    state = SCHEDULE_STATE.NONE_PENDING;
                }
            }
        }
    }

    private long getLastGoodSyncTime(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences settings = context.getSharedPreferences(DRARERIO_SYNC_SCHEDULER, 0);
        // A missing key reads as 0.
        long time = settings.getLong(getPrefLastSyncKey(), 0);
        return time;
    }

    /**
     * Local data has been purged so restore scheduler back to default state.
     * 
     * @param context
     */
    public void reset(Context context) {

        if (syncTask != null) {
            syncTask.cancel();
        }

        if (timer != null) {
            // Cancelling the Timer also discards any task it still holds.
            timer.cancel();
            timer = new Timer();
        }

        state = SCHEDULE_STATE.NONE_PENDING;

        SharedPreferences settings = context.getSharedPreferences(DRARERIO_SYNC_SCHEDULER, 0);
        SharedPreferences.Editor editor = settings.edit();
        // With the time at 0, the next requestSync passes the 6-hour check and runs at once.
        editor.putLong(getPrefLastSyncKey(), 0);
        editor.commit();
    }

    /**
     * This method can be overridden to perform some post back operation.
     * 
     * @param context
     */
    public void onSyncSuccess(Context context) {
        SharedPreferences settings = context.getSharedPreferences(DRARERIO_SYNC_SCHEDULER, 0);
        SharedPreferences.Editor editor = settings.edit();
        // This timestamp is what requestSync compares against the 6-hour threshold.
        editor.putLong(getPrefLastSyncKey(), System.currentTimeMillis());
        editor.commit();
        
        //update the CBs for this class.
        getAbstractSyncableManager().notifySyncSuccess();
    }

    /**
     * This method can be overridden to perform some post back operation.
     * 
     * @param context
     */
    public void onSyncFailed(Context context) {
        
    }

    protected abstract AbstractSyncableManager getAbstractSyncableManager();

    /**
     * The batching delay in milliseconds, used when the last good sync is recent or a sync is
     * running.
     */
    protected abstract long getSyncDelay();

    /**
     * Each scheduler keeps its last-sync time under its own key in the shared preferences file.
     */
    protected abstract String getPrefLastSyncKey();
    
    public enum SCHEDULE_STATE {
        NONE_PENDING,
        PENDING_NOT_STARTED,
        SYNCING;
    }
}
