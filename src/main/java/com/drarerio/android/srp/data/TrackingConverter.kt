/*
 * Turns a list of tracking entries into a map keyed by normalized key, skipping entries whose
 * value is null. A null list yields an empty map.
 */
package com.drarerio.android.srp.data

import com.drarerio.android.network.api.DataConverter
import com.drarerio.android.network.fragment.SearchResultFragment
import com.drarerio.kotlincore.utils.StringUtils

class TrackingConverter : DataConverter {
    override fun converts(data: Any?): Map<String, String> {
        return convertTrackings(data as List<SearchResultFragment.Tracking>?)
    }

    fun convertTrackings(tracking: List<SearchResultFragment.Tracking>?): Map<String, String> {
        return tracking?.fold(mutableMapOf()) { acc, it ->
            val key = StringUtils.normalizeKey(it.key)
            val value = it.value

            if (value != null) {
                acc.apply {
                    // If two keys normalize to the same string, the later entry overwrites the
                    // earlier one.
                    put(key, value)
                }
            } else {
                acc
            }
        } ?: mapOf()
    }
}
