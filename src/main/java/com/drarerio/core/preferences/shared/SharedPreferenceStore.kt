/*
 * Wraps the private "shared_preference_store" file, which holds the last map center as two string
 * keys. The index type is read through a search store created on each access. Instances come from
 * forContext, which prefers the application context. saveLastMapCenter lets code without a context
 * write through the CoreApplication instance.
 */
package com.drarerio.core.preferences.shared

import android.content.Context
import com.drarerio.android.network.api.models.search.LatLngModel
import com.drarerio.android.searches.createSearchPersistentStore
import com.drarerio.core.CoreApplication

/**
 * The search settings the app keeps between runs: the listing type searched (kept by the search
 * store) and the last map center.
 */
class SharedPreferenceStore private constructor(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** "For Sale", "For Rent" or "Sold". */
    val indexType: String
        get() = createSearchPersistentStore().getIndexType()

    /** Keeps [center]; null forgets the one kept. */
    fun setLastMapCenter(center: LatLngModel?) {
        // One editor holds both keys, so they are applied together. A null center removes both
        // instead of leaving one behind.
        val editor = preferences.edit()
        if (center == null) {
            editor.remove(LAST_MAP_CENTER_LAT).remove(LAST_MAP_CENTER_LNG)
        } else {
            // Each coordinate is stored as its text form, so a reader has to parse both strings
            // back into numbers.
            editor.putString(LAST_MAP_CENTER_LAT, center.lat.toString())
                .putString(LAST_MAP_CENTER_LNG, center.lng.toString())
        }
        editor.apply()
    }

    companion object {
        private const val PREFERENCES = "shared_preference_store"
        private const val LAST_MAP_CENTER_LAT = "last_map_center_lat"
        private const val LAST_MAP_CENTER_LNG = "last_map_center_lng"

        /**
         * Falls back to the given context when applicationContext is null. Each call builds a new
         * store over the same file.
         */
        @JvmStatic
        fun forContext(context: Context): SharedPreferenceStore =
            SharedPreferenceStore(context.applicationContext ?: context)

        @JvmStatic
        fun saveLastMapCenter(center: LatLngModel?) {
            // Uses the CoreApplication instance as its context, so callers need none of their own.
            forContext(CoreApplication.getInstance()).setLastMapCenter(center)
        }
    }
}
