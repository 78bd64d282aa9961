package com.drarerio.android.core.logging;

import android.util.Log;

/**
 * The older screens' log: level 1 debug, 2 info, 3 warning.
 */
public final class Logger {

    private static final String TAG = "Drarerio";

    public static void log(String message, int level) {
        Log.println(level >= 3 ? Log.WARN : level == 2 ? Log.INFO : Log.DEBUG, TAG, message);
    }

    private Logger() {
    }
}
