/*
 * Empties the app's default shared preferences in one step. apply updates the in-memory values at
 * once and writes them to disk later.
 */
package com.drarerio.core.preferences.shared

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * The app's default shared preferences (the settings screen's values).
 */
class SharedPreferencesStore private constructor(private val context: Context) {

    fun clearAll() {
        // This also wipes keys that other code keeps in the default file, such as
        // SharedPreferencesHelper's contact-form flags.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = SharedPreferencesStore(context.applicationContext ?: context)
    }
}
