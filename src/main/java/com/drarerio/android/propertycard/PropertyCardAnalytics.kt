/*
 * Sends one analytics interaction for each card tap under the given state, naming the card by its
 * typedHomeId and its place in the list.
 */
package com.drarerio.android.propertycard

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.drarerio.android.srp.SrpAnalyticsState
import com.drarerio.android.srp.propertycard.PropertyCardListingItem
import com.drarerio.core.analytics.Analytics

/**
 * Reports taps on the property cards shown in [recyclerView] under the analytics [state].
 */
class PropertyCardAnalytics(
    private val activity: Activity,
    private val recyclerView: RecyclerView,
    private val state: SrpAnalyticsState
) {
    /**
     * A card was tapped at [position] (0-based) of the list; [totalHomes] is the number of homes
     * of its search, or -1 to count the list's items instead.
     */
    fun trackCardClick(item: PropertyCardListingItem, position: Int, totalHomes: Int) {
        // A screen that is going away reports nothing more.
        if (activity.isFinishing) return
        // For example, position 0, totalHomes -1 and an adapter of 20 items give "card 1 of 20";
        // with no adapter the count is 0.
        val count = if (totalHomes >= 0) totalHomes else recyclerView.adapter?.itemCount ?: 0
        Analytics.builder()
            .state(state)
            .element("property card", item.typedHomeId)
            .elementDetails("card ${position + 1} of $count")
            .trackInteraction()
    }
}
