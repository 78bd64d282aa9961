// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which no registry
// here serves. Recorded exceptions are written to the log instead of being sent.
package com.google.firebase.crashlytics;

import android.util.Log;

/** Crash reporting: records non-fatal exceptions. */
public final class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        // Only logs the pair here; Crashlytics attaches custom keys to later crash reports.
        Log.i(TAG, key + ": " + value);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception", throwable);
    }
}
