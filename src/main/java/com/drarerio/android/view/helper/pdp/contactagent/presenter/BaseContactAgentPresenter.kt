/*
 * Overrides only how a taken lead's result is shown, choosing between the confirmation screen and
 * the plain submit result.
 */
package com.drarerio.android.view.helper.pdp.contactagent.presenter

import com.drarerio.android.module.contactAgent.ContactAgentAnalyticTracker
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.kotlincore.model.SubmitLeadResultModel
import yc.BaseContactAgentSectionContract

/**
 * The send section of a lead form dialog: a taken lead shows its confirmation, or else what
 * follows it.
 */
open class BaseContactAgentPresenter(uiModel: ContactAgentUiModel, tracker: ContactAgentAnalyticTracker) :
    BaseSectionPresenter(uiModel, tracker) {

    override fun showResult(result: SubmitLeadResultModel) {
        // A view that does not implement the section contract is shown nothing.
        val view = view as? BaseContactAgentSectionContract ?: return
        val confirmation = result.confirmationScreen
        // Both branches pass the post-lead result, which may be null.
        if (confirmation != null) {
            view.showConfirmation(confirmation, result.postLeadResult)
        } else {
            view.showSubmitResult(result.postLeadResult)
        }
    }
}
