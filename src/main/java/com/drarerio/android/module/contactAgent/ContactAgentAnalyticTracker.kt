/*
 * Prefixes every element with "contact form:" and reports it at the location of source with the
 * home's listing id.
 */
package com.drarerio.android.module.contactAgent

import com.drarerio.android.network.api.params.SubmitLeadPositionType
import com.drarerio.core.analytics.Analytics

/**
 * The events of a home's contact form, reported with the home and where the form shows
 * ([source]): the taps on its send buttons and tabs, and the first tap on one of its links.
 */
class ContactAgentAnalyticTracker(private val uiModel: ContactAgentUiModel, private val source: ContactAgentSource) {
    /**
     * Kept per tracker, and each builder makes a new tracker, so the limit holds per built module.
     */
    private var linkClickTracked = false

    fun canTrackLinkClick() = !linkClickTracked

    fun trackLinkClick() {
        // Sets the flag whether or not it was already set; canTrackLinkClick is what tells a
        // caller that this is the first click.
        linkClickTracked = true
        track("link")
    }

    fun trackTabSelected(tabValue: String) = track("tab:$tabValue")

    fun trackLeadClick(positionType: SubmitLeadPositionType, label: String, prefix: String) =
        track(prefix + label + ":" + positionType.name.lowercase())

    private fun track(element: String) {
        Analytics.instance().state(source.location).event("contact form:$element")
            .withListingId(uiModel.propertyInfo().propertyId).trackInteraction()
    }
}
