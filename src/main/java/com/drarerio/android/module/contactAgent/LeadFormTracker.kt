/*
 * Sends a state track call when a lead form dialog is shown, naming the form and where it was
 * opened from. Both public methods share track and differ only in the form name.
 */
package com.drarerio.android.module.contactAgent

import com.drarerio.core.analytics.Analytics

/** The views of the lead form dialogs, with where they were opened from. */
object LeadFormTracker {
    @JvmStatic
    fun trackRequestInfoFormView(location: ContactAgentSource?, cardLocation: TrackStateLocation?) =
        track("request info form", location, cardLocation)

    @JvmStatic
    fun trackContactAgentFormView(location: ContactAgentSource?, cardLocation: TrackStateLocation?) =
        track("contact agent form", location, cardLocation)

    /**
     * A null source passes a null location, and a null card location is sent as an empty detail.
     */
    private fun track(form: String, location: ContactAgentSource?, cardLocation: TrackStateLocation?) {
        Analytics.trackState().element(form, location?.location).elementDetails(cardLocation?.name ?: "").track()
    }
}
