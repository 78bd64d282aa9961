/*
 * Shows and hides a loading view by posting Runnables to a GUI-thread Handler, so its methods can
 * be called from any thread. The timed variant makes the view visible and then starts a TimerTask
 * that calls the supplied ILoadingAnimationTimeout on the Timer's thread after the timeout. Every
 * later show or dismiss cancels that pending task.
 */
package com.drarerio.android.core.ui;

import android.os.Handler;
import android.view.View;

import com.drarerio.android.core.debug.DrarerioDebug;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingAnimation {
	/**
	 * The animation view that we will display when animations are active
	 */
	private View mLoadingAnimationView = null;

	/**
	 * Handler that allows animations to occur on the GUI thread
	 */
	private Handler mGuiHandler = null;

	/**
	 * The number of milliseconds to wait until the loading animation view timesout
	 */
	private long mTimeout;

	/**
	 * Timer used to call timeout
	 */
	private Timer mTimer = null;

	/**
	 * The task that will execute when the timer times out
	 */
	private TimeoutErrorTimerTask mTask = null;

	/**
	 * Timeout callback method that will be called when the timeout occurs
	 */
	private ILoadingAnimationTimeout mTimeoutCallback = null;

	public LoadingAnimation(View loadingAnimationView, Handler guiHandler) {
	   // 5000 ms is only a default; showLoading with a timeout overwrites it.
	   this.mTimeout = 5000;
		DrarerioDebug.log("LoadingAnimation *** construct", 1);
		mLoadingAnimationView = loadingAnimationView;
		mGuiHandler = guiHandler;
		mTimer = new Timer();
	}
	
	/**
	 * Show the loading animation
	 */
	public void showLoading() {
	   if (mTask != null) {
	      mTask.cancel();
	   }
	   
		DrarerioDebug.log("LoadingAnimation *** showLoading *** post", 1);
		// This form starts no timer, so no timeout callback fires for it.
		mGuiHandler.post(showLoading);
	}

	/**
	 * Show the loading view with an error timeout
	 */
	public void showLoading(long timeout, ILoadingAnimationTimeout iLoadingAnimationTimout) {
		DrarerioDebug.log("LoadingAnimation *** showLoading *** timeout", 1);
		if (mTask != null) {
         mTask.cancel();
      }
		
		mTimeout = timeout;
		mTimeoutCallback = iLoadingAnimationTimout;
		mGuiHandler.post(showLoadingWithTimeout);
	}

	/**
	 * Hide the loading animation view
	 */
	public void dismissLoading() {
	   if (mTask != null) {
         mTask.cancel();
      }
		
		// Drops a timed show that has been posted but has not yet run, so a quick show followed by
		// a dismiss never starts the timer. Example: showLoading(3000, cb) followed by
		// dismissLoading before the GUI thread runs leaves the view hidden and cb never called.
		mGuiHandler.removeCallbacks(showLoadingWithTimeout);
		DrarerioDebug.log("LoadingAnimation *** dismissLoading *** post", 1);
		mGuiHandler.post(hideLoading);
	}

	public boolean isVisible() {
		return (mLoadingAnimationView.getVisibility() == View.VISIBLE);
	}

	private Runnable showLoading = new Runnable() {
		@Override
		public void run() {
			if (mLoadingAnimationView != null) {
				mLoadingAnimationView.setVisibility(View.VISIBLE);
			}
		}
	};

	private Runnable hideLoading = new Runnable() {
		@Override
		public void run() {
			if (mLoadingAnimationView != null) {
				mLoadingAnimationView.setVisibility(View.GONE);
			}
		}
	};
	
	private Runnable showLoadingWithTimeout = new Runnable() {

      @Override
      public void run() {
         if (mLoadingAnimationView != null) {
            mLoadingAnimationView.setVisibility(View.VISIBLE);
            
            // The task is created on the GUI thread when the view actually appears, so the timeout
            // counts from that moment.
            mTask = new TimeoutErrorTimerTask();
            mTimer.schedule(mTask, mTimeout);
         }
      }
	};
	
	private class TimeoutErrorTimerTask extends TimerTask {

      @Override
      public void run() {
         // Runs on the Timer's thread, not the GUI thread, so any view changes made in the
         // callback have to go through a Handler.
         mTimeoutCallback.onLoadingTimeout();
      }
   };

}
