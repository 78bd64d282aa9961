/*
 * Stores the last crash-recovery time as a long in a private preferences file, through
 * CoreApplication's instance; apply writes asynchronously, so the call returns before the value
 * reaches disk.
 */
package com.drarerio.core

import android.content.Context

private const val PREFERENCES = "crash_recovery"
private const val LAST_CRASH_RECOVERY = "last_crash_recovery"

/**
 * Records when the app last came back from a crash ([time] in milliseconds since the epoch).
 */
fun setLastCrashRecovery(time: Long) {
    CoreApplication.getInstance()
        .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        .edit()
        .putLong(LAST_CRASH_RECOVERY, time)
        .apply()
}
