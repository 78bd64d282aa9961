/*
 * Holds one boolean flag, read with isRefreshPending and written with setRefreshPending.
 */
package com.drarerio.android.srp

/**
 * Implemented by the hosting activity when the saved state of searches may have changed elsewhere,
 * so the results screen fetches it again when it comes back.
 */
interface SavedSearchRefreshNotifier {

    fun isRefreshPending(): Boolean

    fun setRefreshPending(pending: Boolean)
}
