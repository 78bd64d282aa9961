/*
 * Delays and merges sync requests for saved listings. queueSync schedules one SyncTask on a shared
 * static Timer a minute ahead unless a task is already pending. When the task runs with an active
 * network it syncs SavedListingsManager and prints any exception. It always clears the pending
 * flag at the end, so the next queueSync can schedule again. Saved searches are not synced from
 * here.
 */
package com.drarerio.android.core.mytrulia.mgr;

import android.content.Context;

import com.drarerio.android.core.device.DrarerioDevice;
import com.drarerio.javacore.api.ParameterException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class SyncScheduler {
	
	private static final long SYNC_INTERVAL = 60000L;  // 1 min

	static enum SYNC_DATA_TYPE {FAVORITE, SAVED_SEARCH};
	
	/**
	 * A single static Timer, so every queued task runs on the same background thread.
	 */
	private static Timer timer = new Timer();
	private static SyncTask syncTask = null;
	/**
	 * Set by queueSync and cleared at the end of SyncTask.run, so at most one task waits at a
	 * time.
	 */
	private static boolean isPending = false;

    private static SyncScheduler singleton = null;
	
    private Context mContext = null;
	
	private SyncScheduler(Context c)
	{
		mContext = c;
	}
	
	public static SyncScheduler getInstance(Context c)
	{
		// Only the first call's context is kept and used by every task.
		if (singleton == null)
			singleton = new SyncScheduler(c);
		
		return singleton;
	}

	// Since we don't want duplicate timers getting queued up from
	// frenzied interactions from the user, we queue up the sync only
	// once
	protected synchronized void queueSync()
	{
		if (!isPending)
		{
			isPending = true;
			syncTask = new SyncTask();
			
			timer.schedule(syncTask, SYNC_INTERVAL);
		}
	}

	class SyncTask extends TimerTask
	{
        boolean success = false;
        
        @Override
        public void run()
        {
        	// Without an active network the sync is skipped, and no retry is scheduled here.
        	if (DrarerioDevice.getActiveNetworkInfo(mContext))
        	{		
		    	try
				{
					SavedListingsManager.getInstance().sync(mContext);
					success = true;
				} catch (JSONException e)
				{
					e.printStackTrace();
				} catch (IOException e)
				{
					e.printStackTrace();
				} catch (URISyntaxException e)
				{
					e.printStackTrace();
				} catch (ParameterException e)
				{
					e.printStackTrace();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
        	}
        	isPending = false;
        }
	}
}
