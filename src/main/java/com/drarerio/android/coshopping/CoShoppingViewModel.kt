/*
 * Exposes two LiveData streams: the co-shopping state, which starts at UNKNOWN, and the outcome of
 * the last clearPreferences call, which stays empty until then. Both are set through value, so
 * these methods must run on the main thread.
 */
package com.drarerio.android.coshopping

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.drarerio.core.user.UserManager

/**
 * The user's co-shopping state. It is UNKNOWN until [initialize] works it out: a user who is not
 * logged in shops alone; a logged-in user's partnership is not known to this app, so it stays
 * UNKNOWN.
 */
open class CoShoppingViewModel(private val userManager: UserManager) : ViewModel() {

    private val state = MutableLiveData(CoShoppingState.UNKNOWN)

    val coShoppingStateLiveData: LiveData<CoShoppingState>
        get() = state

    open fun initialize() {
        // A logged-in user's state is left untouched. For example, a user who was set to INACTIVE
        // while logged out stays INACTIVE after a later initialize.
        if (!userManager.isLoggedIn) {
            state.value = CoShoppingState.INACTIVE
        }
    }

    private val statusData = MutableLiveData<CoShoppingStatusInformation>()

    /** The outcome of [clearPreferences]. */
    val status: LiveData<CoShoppingStatusInformation>
        get() = statusData

    /** Ends the co-shopping: the user shops alone again. */
    open fun clearPreferences() {
        // The state is set before the success status with no message, so observers of status see
        // the new state already in place.
        state.value = CoShoppingState.INACTIVE
        statusData.value = CoShoppingStatusInformation(true, null)
    }
}
