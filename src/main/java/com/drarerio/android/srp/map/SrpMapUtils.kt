/*
 * Static helpers for search-results map analytics: shared element-detail strings, the last index
 * type read from search preferences on every call, and a property-card pull-up action event.
 */
package com.drarerio.android.srp.map

import com.drarerio.android.srp.SrpAnalyticsState
import com.drarerio.core.CoreApplication
import com.drarerio.core.analytics.Analytics
import com.drarerio.core.preferences.shared.SharedSearchPreferences

abstract class SrpMapUtils {
    companion object {
        const val SRP_MAP_NON_HIGHLIGHTED_ELEMENT_DETAILS = "non-highlighted"
        const val SRP_MAP_MARKER_ELEMENT_DETAILS = "map property marker"
        const val SRP_MAP_ANNOTATION_ELEMENT_DETAILS = "map property annotation"

        @JvmStatic
        fun getIndexType(): String = loadIndexType()

        /**
         * Reaches preferences through the application singleton, so it needs no caller context but
         * does need the application instance to exist.
         */
        private fun loadIndexType(): String {
            return SharedSearchPreferences.getInstance(CoreApplication.getInstance()).getLastIndexType()
        }

        @JvmStatic
        fun trackPropertyCardPulledUp() {
            Analytics.builder()
                .state(SrpAnalyticsState.ANALYTIC_STATE_SRP)
                .element("property card", "pulled up")
                .trackAction()
        }
    }
}
