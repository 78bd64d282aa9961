/*
 * Decides which ContactAgentSectionContract screen comes next, both for the send button and for a
 * submitted lead's result. The contract is the attached view, cast on each access, so every call
 * is skipped while no view of that type is attached. Submitting and the default handling of a
 * taken lead come from BaseSectionPresenter, which this presenter overrides at these points.
 */
package com.drarerio.android.view.helper.pdp.contactagent.presenter

import com.drarerio.android.module.contactAgent.ContactAgentAnalyticTracker
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.android.network.api.params.SubmitLeadFlowParams
import com.drarerio.android.network.api.params.SubmitLeadPositionType
import com.drarerio.kotlincore.contactAgent.LeadFormContactLayoutModel
import com.drarerio.kotlincore.model.SubmitLeadResultModel
import yc.ContactAgentSectionContract

/**
 * The send section of a home's lead form. On the detail screen a home whose form is not shown
 * there (hidden, or only a button) opens its lead form dialog; a form that shows its fields sends
 * the lead. A taken lead with further questions or a step of the server's goes on in the
 * additional info dialog; otherwise its confirmation shows, or what follows it.
 */
class LeadSectionPresenter(
    uiModel: ContactAgentUiModel,
    private val isStandaloneLeadForm: Boolean,
    tracker: ContactAgentAnalyticTracker
) : BaseSectionPresenter(uiModel, tracker) {

    private val contract: ContactAgentSectionContract?
        get() = view as? ContactAgentSectionContract

    /**
     * A standalone lead form always submits. Otherwise, a hidden form, or one whose layout is not
     * a LeadFormContactLayoutModel, opens the full lead form instead of sending.
     */
    override fun onSendClick(positionType: SubmitLeadPositionType) {
        if (!isStandaloneLeadForm && (uiModel.isHidden || uiModel.layoutModel !is LeadFormContactLayoutModel)) {
            contract?.showLeadForm(uiModel)
        } else {
            submitLead(positionType)
        }
    }

    /**
     * Opens the full lead form unconditionally, whatever the position type or the form's
     * visibility.
     */
    override fun showStandaloneView(positionType: SubmitLeadPositionType) {
        contract?.showLeadForm(uiModel)
    }

    override fun onLeadTaken(params: SubmitLeadFlowParams, result: SubmitLeadResultModel) {
        // Either field being non-null sends the user to the dialog. The dialog then gets an
        // additional screen that is null when only a delay reason is set. The base class handles
        // the lead only when both fields are null.
        if (result.additionalScreen != null || result.delayReasonType != null) {
            contract?.showLeadFormDialog(params, uiModel.propertyInfo(), result, result.additionalScreen)
        } else {
            super.onLeadTaken(params, result)
        }
    }

    override fun showResult(result: SubmitLeadResultModel) {
        // While no contract view is attached, the result is dropped without any screen being
        // shown.
        val contract = contract ?: return
        val confirmation = result.confirmationScreen
        // A confirmation screen takes precedence; the contract's general handler only sees results
        // that have none.
        if (confirmation != null) {
            contract.showConfirmation(confirmation, result.postLeadResult)
        } else {
            contract.handleSubmitResult(result)
        }
    }
}
