/*
 * Holds at most one action that waits for a login, signals the screen through a LiveData flag, and
 * replays the action on refresh only if the user manager then reports a login.
 */
package com.drarerio.android.view.helper.pdp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.drarerio.core.user.UserManager

/**
 * Runs the actions on homes that need a logged-in user (such as hiding a home). When nobody is
 * logged in, the action waits and [loginRequiredEvent] asks the screen for a login; [refresh]
 * after the login runs it.
 */
class PropertyViewModel(private val userManager: UserManager) : ViewModel() {

    private val loginRequired = MutableLiveData<Boolean>()
    private var pendingAction: (() -> Unit)? = null

    /** True when a login is needed for a waiting action. */
    val loginRequiredEvent: LiveData<Boolean>
        get() = loginRequired

    fun runWhenLoggedIn(action: () -> Unit) {
        if (userManager.isLoggedIn) {
            action()
        } else {
            // A second call before refresh replaces the waiting action, so only the latest one
            // runs.
            pendingAction = action
            loginRequired.value = true
        }
    }

    /** The login finished: the waiting action runs if the user is now logged in. */
    fun refresh() {
        val action = pendingAction
        // Cleared first, so a failed or cancelled login drops the action instead of keeping it for
        // a later refresh.
        pendingAction = null
        loginRequired.value = false
        if (action != null && userManager.isLoggedIn) {
            action()
        }
    }
}
