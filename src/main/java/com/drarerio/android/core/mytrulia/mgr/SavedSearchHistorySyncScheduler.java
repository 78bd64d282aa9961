/*
 * Supplies the base scheduler with the saved-search sync settings: the manager passed in, the
 * preference key for the last sync time, and a one-minute delay.
 */
package com.drarerio.android.core.mytrulia.mgr;

import android.content.Context;

public class SavedSearchHistorySyncScheduler extends AbstractSyncScheduler
{
	private static SavedSearchHistorySyncScheduler singleton = null;

	private AbstractSyncableManager mManager = null;
		
	private SavedSearchHistorySyncScheduler(Context c, AbstractSyncableManager manager)
	{
		mContext = c;
        mManager = manager;
    }
	
	public static SavedSearchHistorySyncScheduler getInstance(Context c, AbstractSyncableManager manager)
	{
		// Only the first call's context and manager are kept; later arguments are ignored.
		if (singleton == null)
			singleton = new SavedSearchHistorySyncScheduler(c, manager);
		
		return singleton;
	}

	
		@Override
	protected AbstractSyncableManager getAbstractSyncableManager()
	{
		return mManager;
	}

	@Override
	protected String getPrefLastSyncKey()
	{
		return "SavedSearchHistorySyncSchedulerLastSync";
	}

	@Override
	protected long getSyncDelay()
	{
		return 60000L;  // 1 min
	}
}
