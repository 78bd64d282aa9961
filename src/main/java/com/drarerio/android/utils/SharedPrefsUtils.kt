/*
 * Reads and writes single entries of the app's shared preferences, picking the typed setter from
 * the value's runtime class.
 */
package com.drarerio.android.utils

import android.content.Context
import com.drarerio.core.preferences.shared.SharedPrefs

/** Any value of the app's [SharedPrefs] by key: a string, boolean, int, long or float. */
object SharedPrefsUtils {
    fun get(context: Context, key: String): Any? = SharedPrefs.getInstance(context).preferences.all[key]

    /**
     * Boolean, Int, Long and Float keep their type; anything else is stored as its toString, so a
     * Double 1.5 comes back from get as the String "1.5".
     */
    fun put(context: Context, key: String, value: Any) {
        val editor = SharedPrefs.getInstance(context).preferences.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
