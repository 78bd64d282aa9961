// Stand-in for the monitoring SDK com.zg.android.monitoring (not served by any reachable registry):
// the events and timers the app reports, written to the log.
package com.zg.android.monitoring;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Reports events and timed operations. */
public final class Monitoring {

    private static final String TAG = "Monitoring";
    private static final Map<String, Long> TIMERS = new HashMap<>();

    private Monitoring() {
    }

    public static void logEvent(String name) {
        Log.i(TAG, name);
    }

    public static void logEventWithData(String name, Map<String, String> data) {
        Log.i(TAG, name + " " + data);
    }

    /** Starts (or restarts) the timer called name. */
    public static synchronized void startTimer(String name) {
        TIMERS.put(name, SystemClock.elapsedRealtime());
    }

    /** Stops the timer called name and reports its time; a timer never started reports nothing. */
    public static synchronized void stopTimer(String name) {
        Long start = TIMERS.remove(name);
        if (start != null) {
            Log.i(TAG, name + " " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
