/*
 * Holds one process-wide minimum priority that EventLogger checks before writing.
 */
package logging;

import android.util.Log;

/**
 * The lowest android.util.Log priority that the app's own logging prints.
 */
public final class LoggerConfig {

    private static int level = Log.VERBOSE;

    public static void setLevel(int priority) {
        level = priority;
    }

    public static boolean isLoggable(int priority) {
        // The default, VERBOSE, lets everything through; after setLevel(Log.WARN), a check for
        // INFO returns false.
        return priority >= level;
    }

    private LoggerConfig() {
    }
}
