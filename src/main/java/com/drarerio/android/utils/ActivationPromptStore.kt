/*
 * Reads and writes one boolean in a private SharedPreferences file. The getter fetches the file
 * from the application on every access, so no instance is cached.
 */
package com.drarerio.android.utils

import android.content.Context
import com.drarerio.core.CoreApplication

/**
 * Remembers whether the new-user activation prompt has been shown on this device.
 */
object ActivationPromptStore {
    private const val PREFERENCES = "activation_prompt"
    private const val KEY_SHOWN = "shown"

    private val preferences
        get() = CoreApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Reads false until setShown has been called.
     */
    @JvmStatic
    fun isShown(): Boolean = preferences.getBoolean(KEY_SHOWN, false)

    @JvmStatic
    fun setShown(shown: Boolean) {
        // apply writes to disk in the background, while the value read back changes at once.
        preferences.edit().putBoolean(KEY_SHOWN, shown).apply()
    }
}
