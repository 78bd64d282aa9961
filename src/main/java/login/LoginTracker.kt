/*
 * Counts sign-in requests across threads and keeps the sign-in flag in ConfigSyncManager true
 * while any request is open.
 */
package login

import com.drarerio.core.ConfigSyncManager

/**
 * Counts the sign-in requests in flight; while one runs, the startup sync waits
 * (ConfigSyncManager.setSignInInProgress).
 */
object LoginTracker {
    private var requests = 0

    @Synchronized
    fun startRequest() {
        requests++
        ConfigSyncManager.setSignInInProgress(true)
    }

    @Synchronized
    fun endRequest() {
        // The count is clamped at 0, so an extra end can't push it negative; two starts and one
        // end leave 1, and the flag stays true.
        requests = maxOf(0, requests - 1)
        ConfigSyncManager.setSignInInProgress(requests > 0)
    }
}
