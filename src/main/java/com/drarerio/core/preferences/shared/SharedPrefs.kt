/*
 * Stores ints directly, and int arrays as comma-joined strings, in the private "shared_prefs"
 * file; getIntArray reverses putIntArray's format. The raw preferences are public for callers that
 * need other types.
 */
package com.drarerio.core.preferences.shared

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's store of small screen states (ints and int arrays by key), kept between runs.
 */
class SharedPrefs private constructor(val preferences: SharedPreferences) {

    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    /** The array kept under [key] (its values joined by commas), or [defaultValue]. */
    fun getIntArray(key: String, defaultValue: IntArray?): IntArray? {
        val joined = preferences.getString(key, null) ?: return defaultValue
        // An empty array is stored as "", which split would turn into one empty item that toInt
        // rejects, so it maps back to an empty array. For example, [3, 1, 4] is kept as "3,1,4". A
        // stored item that is not an integer makes toInt throw NumberFormatException.
        return if (joined.isEmpty()) IntArray(0) else joined.split(',').map { it.toInt() }.toIntArray()
    }

    fun putIntArray(key: String, value: IntArray) {
        preferences.edit().putString(key, value.joinToString(",")).apply()
    }

    companion object {
        private const val PREFERENCES = "shared_prefs"

        @JvmStatic
        fun getInstance(context: Context): SharedPrefs =
            SharedPrefs(context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE))
    }
}
