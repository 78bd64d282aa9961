/*
 * Keeps onboarding flags in a private SharedPreferences file and reads them on every access, so
 * all instances see the same values. forContext binds to the application context. Setters write
 * with apply, which updates memory at once and disk in the background. Every flag reads false
 * until it is set.
 */
package com.drarerio.android.onboarding

import android.content.Context
import com.drarerio.core.user.UserManager

/**
 * What the user has gone through of the onboarding: the flow itself, the signup and activation
 * prompts, and the language notice of rentals.
 */
class OnboardingStatus private constructor(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** The app switched to Spanish while rentals were searched. */
    var isRentSpanish: Boolean
        get() = preferences.getBoolean(RENT_SPANISH, false)
        set(value) = preferences.edit().putBoolean(RENT_SPANISH, value).apply()

    /** The user asked not to see the rentals language notice again. */
    var neverShowRentNotice: Boolean
        get() = preferences.getBoolean(NEVER_SHOW_RENT_NOTICE, false)
        set(value) = preferences.edit().putBoolean(NEVER_SHOW_RENT_NOTICE, value).apply()

    /** A signed-out user who has not been offered signing up yet. */
    val isSignupEligible: Boolean
        get() = !UserManager.getInstance().isLoggedIn && !preferences.getBoolean(SIGNUP_SHOWN, false)

    /**
     * True once setActivationShown(true) has been called, until clear.
     */
    val hasSeenActivation: Boolean
        get() = preferences.getBoolean(ACTIVATION_SHOWN, false)

    /** The onboarding flow was finished. */
    fun isComplete(): Boolean = preferences.getBoolean(COMPLETE, false)

    fun setComplete(complete: Boolean) {
        preferences.edit().putBoolean(COMPLETE, complete).apply()
    }

    fun setActivationShown(shown: Boolean) {
        preferences.edit().putBoolean(ACTIVATION_SHOWN, shown).apply()
    }

    fun setSignupShown(shown: Boolean) {
        preferences.edit().putBoolean(SIGNUP_SHOWN, shown).apply()
    }

    /** Forgets all of it, as for a new user. */
    fun clear() {
        // Removes every key in the file, including the rental notice flags, not just completion.
        preferences.edit().clear().apply()
    }

    companion object {
        private const val PREFERENCES = "onboarding_status"
        private const val COMPLETE = "complete"
        private const val SIGNUP_SHOWN = "signup_shown"
        private const val ACTIVATION_SHOWN = "activation_shown"
        private const val RENT_SPANISH = "rent_spanish"
        private const val NEVER_SHOW_RENT_NOTICE = "never_show_rent_notice"

        @JvmStatic
        fun forContext(context: Context): OnboardingStatus = OnboardingStatus(context.applicationContext ?: context)
    }
}
