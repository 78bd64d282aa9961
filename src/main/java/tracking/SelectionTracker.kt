/*
 * Sends one interaction under the search results state, with the map element, the details element
 * and the picked home's typedHomeId as element details.
 */
package tracking

import com.drarerio.android.srp.data.SrpHomeListingModel
import com.drarerio.android.srp.map.SrpMapUtils
import com.drarerio.android.srp.SrpAnalyticsState
import com.drarerio.core.analytics.Analytics

/**
 * Reports the home picked on the map.
 */
object SelectionTracker {

    @JvmStatic
    fun trackSelection(home: SrpHomeListingModel) {
        Analytics.builder()
            .state(SrpAnalyticsState.ANALYTIC_STATE_SRP)
            .element("map", SrpMapUtils.SRP_MAP_ANNOTATION_ELEMENT_DETAILS)
            .elementDetails(home.typedHomeId)
            .trackInteraction()
    }
}
