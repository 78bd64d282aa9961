/*
 * Reports taps on the detail screen's toolbar menu, naming the element after the fragment's class.
 */
package com.drarerio.android.analytics

import androidx.fragment.app.Fragment
import com.drarerio.core.analytics.Analytics

/**
 * The detail screen's toolbar events, reported for the screen of [fragment].
 */
class PdpAnalyticsTracker(private val fragment: Fragment) {
    fun trackMenuItemClick() {
        Analytics.builder()
            .element(fragment.javaClass.simpleName, "toolbar menu")
            .trackInteraction()
    }

    /**
     * Re-exports the shared detail state name as PdpAnalyticsTracker.ANALYTIC_STATE_PDP.
     */
    companion object {
        const val ANALYTIC_STATE_PDP = AnalyticStates.ANALYTIC_STATE_PDP
    }
}
