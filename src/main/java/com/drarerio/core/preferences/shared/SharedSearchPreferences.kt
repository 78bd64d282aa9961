/*
 * Reads the last index type by building a SharedPreferenceStore for the held context on each call,
 * so nothing is cached here.
 */
package com.drarerio.core.preferences.shared

import android.content.Context

/**
 * The preferences of the last search.
 */
class SharedSearchPreferences private constructor(private val context: Context) {

    /** The listing type of the last search. */
    fun getLastIndexType(): String = SharedPreferenceStore.forContext(context).indexType

    companion object {
        @JvmStatic
        fun getInstance(context: Context): SharedSearchPreferences =
            SharedSearchPreferences(context.applicationContext ?: context)
    }
}
