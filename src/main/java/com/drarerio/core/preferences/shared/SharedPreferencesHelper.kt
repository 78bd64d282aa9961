/*
 * Keeps three contact-form flags in the default shared preferences. Each reads false when absent
 * and is written with apply by its setter. isOneClickEnabled reads false both when the user chose
 * off and when they never chose, so hasOneClickChoice tells the two apart. getInstance and get
 * build identical instances over the same file.
 */
package com.drarerio.core.preferences.shared

import android.content.Context
import android.preference.PreferenceManager

/**
 * The contact form's choices kept in the default shared preferences: whether the contact
 * form's notice was shown, and whether the user chose one-click contact (and whether they chose
 * at all).
 */
class SharedPreferencesHelper private constructor(context: Context) {
    /**
     * The framework PreferenceManager is deprecated on newer platform versions, and the annotation
     * silences that warning here.
     */
    @Suppress("DEPRECATION")
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    var isShown: Boolean
        get() = preferences.getBoolean(KEY_SHOWN, false)
        set(value) = preferences.edit().putBoolean(KEY_SHOWN, value).apply()

    var isOneClickEnabled: Boolean
        get() = preferences.getBoolean(KEY_ONE_CLICK, false)
        set(value) = preferences.edit().putBoolean(KEY_ONE_CLICK, value).apply()

    var hasOneClickChoice: Boolean
        get() = preferences.getBoolean(KEY_ONE_CLICK_CHOICE, false)
        set(value) = preferences.edit().putBoolean(KEY_ONE_CLICK_CHOICE, value).apply()

    companion object {
        private const val KEY_SHOWN = "lead_form_notice_shown"
        private const val KEY_ONE_CLICK = "lead_form_one_click_enabled"
        private const val KEY_ONE_CLICK_CHOICE = "lead_form_one_click_choice"

        // Prefers the application context, so an instance keeps no activity.
        @JvmStatic
        fun getInstance(context: Context) = SharedPreferencesHelper(context.applicationContext ?: context)

        @JvmStatic
        fun get(context: Context) = getInstance(context)
    }
}
