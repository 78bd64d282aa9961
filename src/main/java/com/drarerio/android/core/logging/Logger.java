/*
 * Writes log lines through android.util.Log. The caller's stack frame gives the tag (the simple
 * class name) and the method-name prefix. LoggerConfig is asked first, so a disabled priority
 * skips the stack walk.
 */
package com.drarerio.android.core.logging;

import android.util.Log;

import logging.LoggerConfig;

/**
 * The older screens' log: a message at a level from 0 (verbose) to 4 (error), tagged with the
 * calling class.
 */
public final class Logger {

    public static void log(String message, int level) {
        // Log.VERBOSE is 2, so levels 0 to 4 map onto VERBOSE, DEBUG, INFO, WARN and ERROR; level
        // 4 gives priority 6.
        int priority = Log.VERBOSE + level;
        if (LoggerConfig.isLoggable(priority)) {
            // Frame 0 is this method and frame 1 is its caller; for a caller com.a.Foo the tag
            // becomes Foo.
            StackTraceElement caller = new Throwable().getStackTrace()[1];
            String className = caller.getClassName();
            Log.println(priority, className.substring(className.lastIndexOf('.') + 1), caller.getMethodName() + ": " + message);
        }
    }

    private Logger() {
    }

    /** Logs (verbose) that the calling method runs. */
    public static void trace() {
        if (LoggerConfig.isLoggable(Log.VERBOSE)) {
            StackTraceElement caller = new Throwable().getStackTrace()[1];
            String className = caller.getClassName();
            Log.v(className.substring(className.lastIndexOf('.') + 1), caller.getMethodName());
        }
    }
}
