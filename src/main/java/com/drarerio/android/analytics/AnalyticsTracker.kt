/*
 * Sends interaction and action events through the Analytics builder. Card-menu actions go through
 * track, under the SRP state and with the home's typed id. Detail-screen saves go through
 * trackDetail with the caller's state. The lead-form calls report fixed element names.
 */
package com.drarerio.android.analytics

import com.drarerio.android.srp.SrpAnalyticsState
import com.drarerio.core.analytics.Analytics
import com.drarerio.kotlincore.analytic.HomeTrackingInput
import com.drarerio.kotlincore.property.HomeDetailModel

/**
 * The actions taken on a home from its card menu.
 */
object AnalyticsTracker {

    @JvmStatic
    fun trackHide(input: HomeTrackingInput?) = track("hide home", input)

    @JvmStatic
    fun trackShare(input: HomeTrackingInput) = track("share home", input)

    /** A save from the detail screen; [state] is the screen's analytics state. */
    @JvmStatic
    fun trackSaveClick(state: String, label: String, model: HomeDetailModel) = trackDetail(state, label, model)

    @JvmStatic
    fun trackUnsaveClick(state: String, label: String, model: HomeDetailModel) = trackDetail(state, label, model)

    private fun trackDetail(state: String, label: String, model: HomeDetailModel) {
        Analytics.builder()
            .element(state, label)
            .elementDetails(model.typedHomeId)
            .trackInteraction()
    }

    private fun track(action: String, input: HomeTrackingInput?) {
        Analytics.builder()
            .state(SrpAnalyticsState.ANALYTIC_STATE_SRP)
            .element("property card menu", action)
            .elementDetails(input?.typedHomeId ?: "")
            .trackAction()
    }

    /** The lead form's screens: shown, and its additional questions skipped or sent. */
    @JvmStatic
    fun trackScreen(screen: Class<*>) = Analytics.trackState().source(screen).track()

    @JvmStatic
    fun trackSkip() = Analytics.builder().element("lead form additional info", "skip").trackInteraction()

    @JvmStatic
    fun trackSubmit() = Analytics.builder().element("lead form additional info", "submit").trackInteraction()
}
