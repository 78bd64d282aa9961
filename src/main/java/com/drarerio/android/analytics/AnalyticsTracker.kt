package com.drarerio.android.analytics

import com.drarerio.android.srp.SrpAnalyticsState
import com.drarerio.core.analytics.Analytics
import com.drarerio.kotlincore.analytic.HomeTrackingInput

/**
 * The actions taken on a home from its card menu.
 */
object AnalyticsTracker {

    @JvmStatic
    fun trackHide(input: HomeTrackingInput?) = track("hide home", input)

    @JvmStatic
    fun trackShare(input: HomeTrackingInput) = track("share home", input)

    private fun track(action: String, input: HomeTrackingInput?) {
        Analytics.builder()
            .state(SrpAnalyticsState.ANALYTIC_STATE_SRP)
            .element("property card menu", action)
            .elementDetails(input?.typedHomeId ?: "")
            .trackAction()
    }
}
