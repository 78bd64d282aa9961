package com.drarerio.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.drarerio.android.network.DrarerioNetwork;
import com.drarerio.android.network.RequestManager;
import com.drarerio.android.tracking.HasOffersTracker;
import com.drarerio.core.CoreApplication;
import com.drarerio.core.user.UserManager;

import okhttp3.HttpUrl;

/**
 * The app's Application: sets up the signed-in user and answers the device questions that the
 * screens ask.
 */
public class DrarerioApplication extends CoreApplication {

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

    private int startedActivities;
    private boolean surveyActive;

    /**
     * Marks whether an in-app survey is on screen, so that other prompts can wait for it.
     */
    public static void setSurveyActive(Context context, boolean active) {
        ((DrarerioApplication) context.getApplicationContext()).surveyActive = active;
    }

    public boolean isSurveyActive() {
        return surveyActive;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UserManager.init(this);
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

    private static RequestQueue requestQueue;

    /**
     * The Volley queue of the older screens' requests; like DrarerioNetwork it sends them to the
     * server that the setting "drarerio.api.url" names, when set.
     */
    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getInstance(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    HttpUrl target = HttpUrl.parse(System.getProperty(DrarerioNetwork.API_URL_SETTING, ""));
                    HttpUrl url = HttpUrl.parse(originalUrl);
                    return target == null || url == null ? originalUrl
                            : url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
                }
            }));
        }
        return requestQueue;
    }

    /** The older screens' requests on the Volley queue, cancelled by their tag. */
    public static RequestManager getRequestManager() {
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
        return (context, delayMs) -> new android.os.Handler(android.os.Looper.getMainLooper())
                .postDelayed(profile.ProfileSync::sync, delayMs);
    }
}
