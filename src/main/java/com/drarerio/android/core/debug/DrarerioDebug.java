/*
 * Sends log lines to Android's Log under one tag, prefixing each with the thread name and the
 * calling class, method and line read from the current stack. Debug, info and verbose output pass
 * only when DO_LOG is true and LOG_LEVEL is at or below their type. Warnings and errors are
 * written unconditionally and also forwarded to the analytics singleton when it exists.
 */
package com.drarerio.android.core.debug;

import android.util.Log;

import com.drarerio.android.core.analytics.AnalyticsManager;

/**
 * A helper class for logging
 * 
 */
public class DrarerioDebug {
    public static final int LOG_TYPE_VERBOSE = 0;
    public static final int LOG_TYPE_DEBUG = 1;
    public static final int LOG_TYPE_INFO = 2;
    public static final int LOG_TYPE_WARNING = 3;
    public static final int LOG_TYPE_ERROR = 4;

    /**
     * Threshold compared against the message type; set to LOG_TYPE_INFO (2), a debug call fails 2
     * <= 1 and is dropped while an info call passes 2 <= 2.
     */
    private static int LOG_LEVEL = LOG_TYPE_VERBOSE;
    /**
     * Switch for debug, info and verbose output only; warnings and errors ignore it.
     */
    private static boolean DO_LOG = false;

    public static void setLogLevel(int logLevel) {
        LOG_LEVEL = logLevel;
    }

    public static void log(String msg, int type) {
        if (msg != null) {
            // Hack to obtain the details of from where we were called
            StackTraceElement stackTraceLine = Thread.currentThread().getStackTrace()[3];
            // Frame 3 is the caller only when log is invoked directly, because the lower frames
            // belong to the stack walk and to log itself; routing calls through another helper
            // would report that helper instead.
            String callingMethod = stackTraceLine.getMethodName();
            String callingClass = stackTraceLine.getClassName();
            int callingLine = stackTraceLine.getLineNumber();

            AnalyticsManager analyticsManager = AnalyticsManager.getInstance();

            switch (type) {
                case LOG_TYPE_DEBUG:
                    if (DO_LOG && LOG_LEVEL <= LOG_TYPE_DEBUG) {
                        Log.d("DrarerioAndroid", generateMessage(callingClass, callingMethod, msg, callingLine));
                    }
                    break;
                case LOG_TYPE_INFO:
                    if (DO_LOG && LOG_LEVEL <= LOG_TYPE_INFO) {
                        Log.i("DrarerioAndroid", generateMessage(callingClass, callingMethod, msg, callingLine));
                    }
                    break;
                case LOG_TYPE_WARNING:
                    Log.w("DrarerioAndroid", generateMessage(callingClass, callingMethod, msg, callingLine));
                    if (analyticsManager != null) analyticsManager.trackWarning(msg, callingClass, callingMethod, callingLine);
                    break;
                case LOG_TYPE_ERROR:
                    Log.e("DrarerioAndroid", generateMessage(callingClass, callingMethod, msg, callingLine));
                    if (analyticsManager != null) analyticsManager.trackError(msg, callingClass, callingMethod, callingLine);
                    break;
                // Any type outside 1 to 4, not just LOG_TYPE_VERBOSE, is logged as verbose.
                default:
                    if (DO_LOG && LOG_LEVEL <= LOG_TYPE_VERBOSE) {
                        Log.v("DrarerioAndroid", generateMessage(callingClass, callingMethod, msg, callingLine));
                    }
                    break;
            }
        }
    }

    /**
     * Builds the line as, for example, "[main] com.x.Foo:bar:L42 text".
     */
    private static String generateMessage(String callingClass, String callingMethod, String msg, int callingLine) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append('[');
        stringBuffer.append(Thread.currentThread().getName());
        stringBuffer.append("] ");
        stringBuffer.append(callingClass);
        stringBuffer.append(':');
        stringBuffer.append(callingMethod);
        stringBuffer.append(":L");
        stringBuffer.append(callingLine);
        stringBuffer.append(' ');
        stringBuffer.append(msg);
        return stringBuffer.toString();
    }

}
