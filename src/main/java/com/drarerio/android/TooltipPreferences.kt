/*
 * Wraps the tooltip_preferences file. Every key defaults to true when it is absent, and writes use
 * apply. A fresh install has the first tip due and the second not. After
 * setFirstUseTipShown(false) the second is due, and after setSecondUseTipShown(false) neither is.
 * setResetTooltips(true) removes both keys, so the first tip is due again.
 */
package com.drarerio.android

import android.content.Context

/**
 * Which onboarding tips of the search results are still to be shown: the first-use tip, then the
 * second-use tip once the first one was seen.
 */
class TooltipPreferences(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** Tips are shown at all. */
    val isEnabled: Boolean
        get() = preferences.getBoolean(ENABLED, true)

    val isFirstUseTipDue: Boolean
        get() = preferences.getBoolean(FIRST_USE_TIP_DUE, true)

    /**
     * Stays false while the first tip is due, whatever its own key holds.
     */
    val isSecondUseTipDue: Boolean
        get() = !isFirstUseTipDue && preferences.getBoolean(SECOND_USE_TIP_DUE, true)

    /** [isDue] false marks the first-use tip as seen. */
    fun setFirstUseTipShown(isDue: Boolean) {
        preferences.edit().putBoolean(FIRST_USE_TIP_DUE, isDue).apply()
    }

    /** [isDue] false marks the second-use tip as seen. */
    fun setSecondUseTipShown(isDue: Boolean) {
        preferences.edit().putBoolean(SECOND_USE_TIP_DUE, isDue).apply()
    }

    /** [reset] true makes both tips due again. */
    fun setResetTooltips(reset: Boolean) {
        // Passing false leaves both keys untouched.
        if (reset) {
            preferences.edit().remove(FIRST_USE_TIP_DUE).remove(SECOND_USE_TIP_DUE).apply()
        }
    }

    /**
     * This class stores the three reset flags but never reads them.
     */
    fun setResetOnboarding(reset: Boolean) {
        preferences.edit().putBoolean(RESET_ONBOARDING, reset).apply()
    }

    fun setResetLocation(reset: Boolean) {
        preferences.edit().putBoolean(RESET_LOCATION, reset).apply()
    }

    fun setResetFlags(reset: Boolean) {
        preferences.edit().putBoolean(RESET_FLAGS, reset).apply()
    }

    private companion object {
        const val RESET_ONBOARDING = "reset_onboarding"
        const val RESET_LOCATION = "reset_location"
        const val RESET_FLAGS = "reset_flags"
        const val PREFERENCES = "tooltip_preferences"
        const val ENABLED = "enabled"
        const val FIRST_USE_TIP_DUE = "first_use_tip_due"
        const val SECOND_USE_TIP_DUE = "second_use_tip_due"
    }
}
