/*
 * Builds the standalone contact module under the property detail source; its presenter has no
 * listener, so it never listens for lead broadcasts, and the same presenter goes to the view.
 */
package com.drarerio.android.module.contactAgent

/** The contact module of a home's lead form dialog. */
class ContactAgentParamsBuilder {
    fun build(uiModel: ContactAgentUiModel): ContactAgentModule {
        val presenter = ContactAgentPresenter()
        val tracker = ContactAgentAnalyticTracker(uiModel, ContactAgentSource.PDP)
        return ContactAgentModule(uiModel, presenter, ContactAgentModule.StandaloneContactAgentView(tracker, presenter))
    }
}
