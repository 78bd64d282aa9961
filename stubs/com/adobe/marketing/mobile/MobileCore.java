// Stand-in for the Adobe Experience SDK v1 (com.adobe.marketing.mobile; its aar does not build here):
// extensions register, tracking calls are written to the log, no data leaves the device.
package com.adobe.marketing.mobile;

import android.app.Application;
import android.util.Log;

import java.util.Map;

/** The SDK's core: setup, and the tracked actions, states and lifecycle, written to the log. */
public final class MobileCore {
    private static final String TAG = "Adobe";

    private MobileCore() {
    }

    public static void setApplication(Application application) {
    }

    public static void setLogLevel(LoggingMode mode) {
    }

    /**
     * This calls back at once with null and starts nothing, while the SDK's starts processing the
     * registered extensions before it calls back.
     */
    public static void start(AdobeCallback<Object> callback) {
        callback.call(null);
    }

    public static void configureWithAppID(String appId) {
    }

    public static void trackAction(String action, Map<String, String> data) {
        Log.d(TAG, "action " + action + " " + data);
    }

    public static void trackState(String state, Map<String, String> data) {
        Log.d(TAG, "state " + state + " " + data);
    }

    public static void lifecyclePause() {
    }

    public static void lifecycleStart(Map<String, String> data) {
        Log.d(TAG, "lifecycle start " + data);
    }
}
