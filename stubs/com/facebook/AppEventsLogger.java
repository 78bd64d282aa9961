package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's app events: an event goes to the log.
 */
public class AppEventsLogger {

    /**
     * The context is ignored here, while the SDK's logger takes the app's Facebook app id through
     * it.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.d("AppEventsLogger", "event " + eventName);
    }
}
