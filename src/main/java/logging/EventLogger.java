/*
 * Writes each event's JSON at INFO level under the EventLogger tag, subject to the level set in
 * LoggerConfig.
 */
package logging;

import android.util.Log;

import com.drarerio.android.network.api.models.ILogEvent;

/**
 * Writes the app's log events (such as the log data of a push notification) to the device log;
 * no event collector is wired into this build.
 */
public final class EventLogger {
    private static final String TAG = "EventLogger";

    public static void log(ILogEvent event) {
        // Null events are dropped; a null JSON is printed as "null" through String.valueOf.
        if (event != null && LoggerConfig.isLoggable(Log.INFO)) {
            Log.i(TAG, String.valueOf(event.getJson()));
        }
    }

    private EventLogger() {
    }
}
