/*
 * Extends CoreApplication and is reached as its single instance through getInstance or its
 * aliases. At startup it initialises the user manager and push registration, then counts started
 * activities so isAppActive can tell foreground from background. Flags for a visible survey or
 * lead form are written through any Context's application context and read from the instance. The
 * static helpers wrap NetworkManager's Volley queue, the analytics builder, the tooltip
 * preferences, resource checks for tablet and wide screens, and the search history.
 */
package com.drarerio.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.drarerio.android.network.RequestManager;
import com.drarerio.android.tracking.HasOffersTracker;
import com.drarerio.core.CoreApplication;
import com.drarerio.core.PushRegistrar;
import com.drarerio.core.NetworkManager;
import com.drarerio.core.analytics.Analytics;
import com.drarerio.core.user.UserManager;


/**
 * The app's Application: sets up the signed-in user and answers the device questions that the
 * screens ask.
 */
public class DrarerioApplication extends CoreApplication {

    /**
     * The cast throws ClassCastException if the running Application is not this class.
     */
    public static DrarerioApplication getInstance() {
        return (DrarerioApplication) CoreApplication.getInstance();
    }

    public static DrarerioApplication instance() {
        return getInstance();
    }

    public static Application S() {
        return getInstance();
    }

    public static boolean isTablet(Resources resources) {
        return resources.getBoolean(com.drarerio.core.R.bool.isTablet);
    }

    /**
     * Raised on each activity start and lowered on each stop; isAppActive reads it.
     */
    private int startedActivities;
    private boolean surveyActive;
    private boolean leadFormVisible;

    /**
     * Marks whether an in-app survey is on screen, so that other prompts can wait for it.
     */
    public static void setSurveyActive(Context context, boolean active) {
        ((DrarerioApplication) context.getApplicationContext()).surveyActive = active;
    }

    public boolean isSurveyActive() {
        return surveyActive;
    }

    /**
     * Marks whether a lead form is on screen, so that other prompts can wait for it.
     */
    public static void setLeadFormVisible(Context context, boolean visible) {
        ((DrarerioApplication) context.getApplicationContext()).leadFormVisible = visible;
    }

    public boolean isLeadFormVisible() {
        return leadFormVisible;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UserManager.init(this);
        PushRegistrar.init(getResources());
        // Counting starts and stops rather than resumes keeps the count above zero between
        // screens. Opening B from A runs B's onStart before A's onStop, so the count goes 1, 2, 1,
        // and only leaving the app brings it to 0.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * True while one of the app's screens is started, i.e. the app is in the foreground.
     */
    public boolean isAppActive() {
        return startedActivities > 0;
    }

    /** The Volley queue of the older screens' requests (NetworkManager's). */
    public static RequestQueue getRequestQueue() {
        return NetworkManager.getInstance().getRequestQueue();
    }

    /**
     * Reports that a screen that the analytics follow on its own (the mortgage long form) shows or
     * no longer shows.
     */
    public static void trackActivity(Activity activity, boolean shown) {
        // Sends one action whose "activity" element is the activity's simple class name, with the
        // details "shown" or "hidden".
        Analytics.builder().element("activity", activity.getClass().getSimpleName())
                .elementDetails(shown ? "shown" : "hidden").trackAction();
    }

    /** Tips are shown at all (the tooltip preference). */
    public boolean isTooltipEnabled() {
        // Builds a new TooltipPreferences on each call, so the stored value is read every time. It
        // defaults to true.
        return new TooltipPreferences(this).isEnabled();
    }

    /** The older screens' requests on the Volley queue, cancelled by their tag. */
    public static RequestManager getRequestManager() {
        // Each call makes a new RequestManager over the same shared queue.
        return new RequestManager(getRequestQueue());
    }

    /** True on a screen of at least 600dp on its shorter side (the tablet layouts). */
    public static boolean isLargeLayout() {
        return isTablet(getInstance().getResources());
    }

    /** The attribution tracker of sign-ups. */
    public final HasOffersTracker hasOffersTracker = new HasOffersTracker();

    /** Syncs the signed-in user's data (the profile) after a delay. */
    public interface SyncScheduler {
        void schedule(Context context, long delayMs);
    }

    public static SyncScheduler getSyncScheduler() {
        // Each call returns a new scheduler. Every schedule call posts its own ProfileSync.sync to
        // the main looper after delayMs, so two calls sync twice.
        return (context, delayMs) -> new android.os.Handler(android.os.Looper.getMainLooper())
                .postDelayed(profile.ProfileSync::sync, delayMs);
    }

    /** Whether the screen is wide (600dp or more across), for layouts that spread out. */
    public static boolean isWideScreen(Resources resources) {
        // Reads the current configuration, so the answer can change with rotation: a screen 400dp
        // wide in portrait and 700dp in landscape gives false, then true.
        return resources.getConfiguration().screenWidthDp >= 600;
    }

    /** True on a tablet's screen. */
    public boolean isTablet() {
        return isTablet(getResources());
    }

    /** Keeps a search that was run with the recent searches; nothing for none. */
    public void saveSearch(com.drarerio.javacore.model.SearchModel search) {
        if (search != null) {
            com.drarerio.android.core.mytrulia.mgr.SearchHistoryManager.onSearched(this, search.getDrarerioUri(), search.getQueryHash(), null, null, search.getTitle());
        }
    }
}
