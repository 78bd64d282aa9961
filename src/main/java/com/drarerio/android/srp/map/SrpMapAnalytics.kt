/*
 * Sends search-results map analytics events through the shared Analytics builder. Each method
 * builds one or two events with a fixed state or page name and element details. The index type
 * comes from an injectable provider that defaults to the value stored in search preferences, and
 * it is read again on every access.
 */
package com.drarerio.android.srp.map

import com.drarerio.android.analytics.AnalyticsPageNames
import com.drarerio.android.srp.SrpAnalyticsState
import com.drarerio.core.analytics.AnalyticPageName
import com.drarerio.core.analytics.Analytics

class SrpMapAnalytics(private val lastIndexTypeProvider: () -> String = { SrpMapUtils.getIndexType() }) {

    /** Current index type, read from [lastIndexTypeProvider]. */
    val indexType: String get() = lastIndexTypeProvider.invoke()

    fun trackCurrentLocationClick() {
        Analytics.builder()
            .state(SrpAnalyticsState.ANALYTIC_STATE_SRP)
            .element("lower right", "current location icon")
            .trackInteraction()
    }

    fun trackIndexTypeInteraction(indexType: String) {
        Analytics.builder()
            .page(AnalyticsPageNames.forIndexType(indexType), "srp", "map")
            .element("map", "interaction")
            .eventCategory(4)
            .trackInteraction()
    }

    // Joins the shared marker and the caller's postfix with one space; for example, the postfix
    // pin gives "non-highlighted pin". The tap and removal events share this string.
    private fun nonHighlightedDetails(elementDetailsPostfix: String): String =
        "${SrpMapUtils.SRP_MAP_NON_HIGHLIGHTED_ELEMENT_DETAILS} $elementDetailsPostfix"

    fun trackNonHighlightedTap(elementDetailsPostfix: String) {
        Analytics.builder()
            .state(SrpAnalyticsState.ANALYTIC_STATE_SRP)
            .elementDetails(nonHighlightedDetails(elementDetailsPostfix))
            .trackInteraction()
    }

    // Sends the same details string as the tap event, but as an action instead of an interaction.
    fun trackNonHighlightedRemoval(elementDetailsPostfix: String) {
        Analytics.builder()
            .state(SrpAnalyticsState.ANALYTIC_STATE_SRP)
            .elementDetails(nonHighlightedDetails(elementDetailsPostfix))
            .trackAction()
    }

    // Remove-boundary button: tracked both as an action and as an interaction.
    fun trackRemoveBoundaryClick(indexType: String) {
        // A single page name is built here and shared by both events below, so both report the
        // same page.
        val name = AnalyticPageName(
            AnalyticsPageNames.forIndexType(indexType),
            "srp",
            "map",
        )
        Analytics.builder()
            .pageName(name)
            .elementDetails("bottom map:remove boundary button")
            .trackAction()
        Analytics.builder()
            .pageName(name)
            .elementDetails("bottom map:remove boundary button")
            .eventCategory(4)
            .trackInteraction()
    }
}
