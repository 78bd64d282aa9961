/*
 * Builds a ContactAgentModule whose presenter holds the dialog listener, so it registers for lead
 * broadcasts, and whose view is the community variant, tracked under the property-card source.
 */
package com.drarerio.android.module.contactAgent

import com.drarerio.kotlincore.contactAgent.CommunityFormModel
import yc.LeadFormListener2

/** The contact module of a rental's (community's) lead form dialog, which hears its lead's state. */
class CommunityContactParamsBuilder(private val listener: LeadFormListener2, private val communityFormModel: CommunityFormModel?) {
    fun build(uiModel: ContactAgentUiModel): ContactAgentModule {
        val tracker = ContactAgentAnalyticTracker(uiModel, ContactAgentSource.PROPERTY_CARD)
        return ContactAgentModule(uiModel, ContactAgentPresenter(listener),
            ContactAgentModule.CommunityContactAgentView(tracker, communityFormModel, null))
    }
}
