/*
 * Sends one interaction event per card tap, always under the SRP analytics state, with the card
 * name as the element and the listing type text as its second value.
 */
package com.drarerio.android.srp.list

import com.drarerio.android.srp.SrpAnalyticsState
import com.drarerio.core.analytics.Analytics

/**
 * Tracks the taps on the list's more-homes and no-results cards.
 */
class ListAnalyticTracker {

    fun trackMoreHomesForSale() = track(MORE_HOMES, "for sale")

    fun trackMoreHomesRental() = track(MORE_HOMES, "for rent")

    fun trackNoResultsForSale() = track(NO_RESULTS, "for sale")

    fun trackNoResultsRental() = track(NO_RESULTS, "for rent")

    /**
     * The card and listing type strings are sent exactly as written, so changing them changes what
     * analytics records.
     */
    private fun track(card: String, listingType: String) {
        Analytics.builder()
            .state(SrpAnalyticsState.ANALYTIC_STATE_SRP)
            .element(card, listingType)
            .trackInteraction()
    }

    private companion object {
        const val MORE_HOMES = "more homes card"
        const val NO_RESULTS = "no results card"
    }
}
