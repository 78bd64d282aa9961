/*
 * Builds one lead form tap event with chained setters and sends it through Analytics only when
 * send is called. The setters may run in any order and any number of times, and the last value
 * wins. The event is named after the standalone or embedded form and carries the tap's details and
 * the id of what the lead is about.
 */
package com.drarerio.android.analytics

import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.core.analytics.Analytics

/** A tap in a lead form, reported with the home (or community) that the lead is about. */
class LeadAnalyticsEvent(private val uiModel: ContactAgentUiModel) {
    /**
     * A null state falls back to the detail screen's state when the event is sent.
     */
    private var state: String? = null
    private var flag = false
    private var elementDetails = ""
    private var listing: String? = null
    private var communityName: String? = null
    private var communityId: String? = null

    fun setState(state: String) = apply { this.state = state }

    /** Whether the tap happened in a standalone lead form. */
    fun setFlag(flag: Boolean) = apply { this.flag = flag }

    fun setElementDetails(details: String) = apply { elementDetails = details }

    fun setListing(listing: String) = apply { this.listing = listing }

    fun setCommunityName(name: String?) = apply { communityName = name }

    fun setCommunityId(id: String?) = apply { communityId = id }

    fun send() {
        // Chooses what the tap is about: a listing or plan id first, then a community, then the
        // form's own property. For example, with no listing, community id "12" and no name, the
        // result is "community 12 " with a trailing space.
        val about = listing ?: communityId?.let { "community $it ${communityName.orEmpty()}" } ?: uiModel.propertyInfo().propertyId
        Analytics.instance().state(state ?: AnalyticStates.ANALYTIC_STATE_PDP)
            .element(if (flag) "standalone lead form" else "lead form", elementDetails)
            .withListingId(about)
            .trackInteraction()
    }

    /** The words of the tapped button, as the tap's details. */
    fun setLabel(label: String) = setElementDetails(label)

    /** The floor plan that the lead is about, reported as its listing. */
    fun setPlanId(planId: String?) = apply { if (planId != null) listing = planId }
}
