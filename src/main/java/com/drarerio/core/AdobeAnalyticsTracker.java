/*
 * Sends app analytics events to the Adobe Mobile SDK and caches the Experience Cloud ID for
 * building URLs later. The constructor starts the SDK, and each tracking method calls
 * initializeAdobeSdk first, which returns at once after its first run. AnalyticsData is flattened
 * to a map of string values by toStringMap before it is sent. appendCloudId reads the ID that the
 * asynchronous getExperienceCloudId callback writes to private shared preferences, so it adds
 * nothing until that callback has run.
 */
package com.drarerio.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.InvalidInitException;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.MobileServices;
import com.adobe.marketing.mobile.Signal;
import com.adobe.marketing.mobile.UserProfile;
import com.drarerio.core.analytics.AnalyticsData;

import config.DebugFlags;
import tracking.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

public final class AdobeAnalyticsTracker implements AnalyticsTracker {
    private static final String ADOBE_CLOUD_ID = "adobe_cloud_id";
    private static final String OMNITURE_ANALYTIC_SHARED_PREF_NAME = "com.drarerio.android.OmnitureAnalytic";
    private static final String VAR_SEARCH_RESULTS = "trul.searchResults";

    private Context context;
    private boolean isInitialized = false;

    public AdobeAnalyticsTracker(Context context) {
        this.context = context;
        initializeAdobeSdk();
    }

    private void initializeAdobeSdk() {
        if (isInitialized) {
            return;
        }
        // Registers the CoreApplication instance, not the context passed to the constructor.
        MobileCore.setApplication(CoreApplication.getInstance());
        if (DebugFlags.IS_DEBUG) {
            MobileCore.setLogLevel(LoggingMode.DEBUG);
        }
        try {
            Analytics.registerExtension();
            Identity.registerExtension();
            Lifecycle.registerExtension();
            MobileServices.registerExtension();
            Signal.registerExtension();
            UserProfile.registerExtension();
            // Configuration is applied only in the start callback, after the extensions above are
            // registered.
            MobileCore.start(aBoolean -> MobileCore.configureWithAppID("YOUR_ADOBE_LAUNCH_APP_ID"));
            // This callback runs asynchronously, and until it stores the ID, appendCloudId finds
            // an empty value and skips the parameter.
            Identity.getExperienceCloudId(s -> {
                // Cache the Experience Cloud ID
                SharedPreferences sharedPreferences = context.getSharedPreferences(
                    OMNITURE_ANALYTIC_SHARED_PREF_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(ADOBE_CLOUD_ID, s);
                editor.apply();
            });
        } catch (InvalidInitException e) {
            e.printStackTrace();
        }
        // Also reached after InvalidInitException, so a failed registration is never retried.
        isInitialized = true;
    }

    /**
     * Null values become the empty string and other values their toString, so {"count": 3, "x":
     * null} becomes {"count": "3", "x": ""}. Keys are cast to String, and any other key type
     * throws ClassCastException.
     */
    private Map toStringMap(AnalyticsData data) {
        Map dataMap = data.getData();
        Map stringMap = new HashMap();
        for (Object o : dataMap.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String value = "";
            if (entry.getValue() != null) {
                value = entry.getValue().toString();
            }
            stringMap.put((String) entry.getKey(), value);
        }
        // Filter out certain values that we won't need for production work
        if (!DebugFlags.IS_DEBUG) {
            // The search-results entry is removed only in non-debug builds.
            stringMap.remove(VAR_SEARCH_RESULTS);
        }
        return stringMap;
    }

    @Override
    public void trackAction(String action, AnalyticsData data) {
        initializeAdobeSdk();
        MobileCore.trackAction(action, toStringMap(data));
    }

    @Override
    public void trackState(String state, AnalyticsData data) {
        initializeAdobeSdk();
        MobileCore.trackState(state, toStringMap(data));
    }

    @Override
    public void stopLifecycle() {
        initializeAdobeSdk();
        MobileCore.lifecyclePause();
    }

    @Override
    public void trackActivityState(Activity activity, AnalyticsData contextData) {
        initializeAdobeSdk();
        // The activity argument is not used, and only the context data goes to lifecycleStart.
        MobileCore.lifecycleStart(toStringMap(contextData));
    }

    @Override
    public void processIntent(Context context, Intent intent) {
        initializeAdobeSdk();
        // Uses the context argument rather than the stored one.
        MobileServices.processReferrer(context, intent);
    }

    @Override
    public Uri.Builder appendCloudId(Uri.Builder builder) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
            OMNITURE_ANALYTIC_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String cloudId = sharedPreferences.getString(ADOBE_CLOUD_ID, "");
        // A missing or empty cached ID leaves the builder unchanged.
        if (!TextUtils.isEmpty(cloudId)) {
            builder.appendQueryParameter("mid", cloudId);
        }
        return builder;
    }
}
