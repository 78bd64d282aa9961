package com.drarerio.android.core.mytrulia.mgr;

import android.content.Context;

/**
 * This is a SingleTon class that is tributary off the {@link SyncSchedulerFactory}.
 * 
 */
public class SavedListingSyncScheduler extends AbstractSyncScheduler {

    private static SavedListingSyncScheduler singleton = null;
    private AbstractSyncableManager mManager = null;

    private SavedListingSyncScheduler(Context c, AbstractSyncableManager manager) {
        mContext = c;
        mManager = manager;
    }

    /**
     * The first call fixes the context and manager. Later calls ignore their arguments and return
     * that first instance.
     */
    public static SavedListingSyncScheduler getInstance(Context c, AbstractSyncableManager manager) {
        if (singleton == null) {
            singleton = new SavedListingSyncScheduler(c, manager);
        }
        return singleton;
    }

    @Override
    protected AbstractSyncableManager getAbstractSyncableManager() {
        return mManager;
    }

    @Override
    protected long getSyncDelay() {
        // the time out period during which requests will get batched together before we initiate a sync.
        return 1 * 60 * 1000; // 1 minutes
    }
    
    @Override
    protected String getPrefLastSyncKey() {
        // Names this scheduler's last-sync entry in the shared preferences file.
        return "SavedListingSyncSchedulerLastSync";
    }
}
