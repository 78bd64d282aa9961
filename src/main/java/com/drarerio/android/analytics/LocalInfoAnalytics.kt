/*
 * Reports that a local info layer of the search map was opened. The page is named after the
 * layer's index type.
 */
package com.drarerio.android.analytics

import com.drarerio.core.analytics.Analytics

/**
 * Events of the map's local info (schools, commute, ...) layers.
 */
object LocalInfoAnalytics {

    @JvmStatic
    fun trackLocalInfoOpened(indexType: String?) {
        Analytics.builder()
            .page(AnalyticsPageNames.forIndexType(indexType), "srp", "map")
            .element("map", "local info")
            .trackInteraction()
    }
}
