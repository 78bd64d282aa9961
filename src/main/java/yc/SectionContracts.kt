/*
 * Contracts between lead-form presenters and their sections. A request's outcome arrives through
 * handleRequestResult as a nullable message plus an int state. After a lead is sent, the section
 * shows a confirmation screen together with an optional post-lead result.
 * ContactAgentSectionContract does not extend the base contract but repeats two of its signatures,
 * so one class can implement both with a single method for each.
 * PropertyContactAgentSectionContract adds floor-plan and pre-qualifier steps to the base
 * contract.
 */
package yc

import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.android.network.api.params.SubmitLeadFlowParams
import com.drarerio.kotlincore.contactAgent.CommunityFormModel
import com.drarerio.kotlincore.contactAgent.LeadFormAdditionalScreenModel
import com.drarerio.kotlincore.contactAgent.LeadFormPreQualifierConfirmationModel
import com.drarerio.kotlincore.model.ConfirmationScreenModel
import com.drarerio.kotlincore.model.ContactAgentPropertyInfoModel
import com.drarerio.kotlincore.model.SubmitLeadResultModel
import postlead.PostLeadResultModel
import requestinfo.RequestInfoMessage

/** What a contact section's presenter shows in it: the send button's state and what follows a lead. */
interface BaseContactAgentSectionContract {
    fun handleRequestResult(requestInfoMessage: RequestInfoMessage?, requestInfoState: Int)

    /**
     * postLeadResult is nullable; PostLeadTypes tells its two known kinds apart by class.
     */
    fun showSubmitResult(postLeadResult: PostLeadResultModel?)

    fun showConfirmation(confirmationScreenModel: ConfirmationScreenModel, postLeadResult: PostLeadResultModel?)
}

/** The send section of a home's own lead form (the detail screen's and its dialog's). */
interface ContactAgentSectionContract {
    fun handleRequestResult(requestInfoMessage: RequestInfoMessage?, requestInfoState: Int)

    fun showLeadForm(contactAgentUiModel: ContactAgentUiModel)

    fun showConfirmation(confirmationScreenModel: ConfirmationScreenModel, postLeadResult: PostLeadResultModel?)

    fun handleSubmitResult(result: SubmitLeadResultModel?)

    /**
     * All four arguments are nullable, so an implementation must open the dialog with any of them
     * missing.
     */
    fun showLeadFormDialog(
        params: SubmitLeadFlowParams?,
        contactAgentPropertyInfo: ContactAgentPropertyInfoModel?,
        submitResult: SubmitLeadResultModel?,
        additionalScreen: LeadFormAdditionalScreenModel?
    )
}

/** The send section of a rental's (community's) lead form, with the contact's details. */
interface PropertyContactAgentSectionContract : BaseContactAgentSectionContract {
    fun updateContactDetails(contactDetailsVisible: Boolean, dispatchEvent: Boolean)

    fun updateSubmitAnimation(model: ContactAgentUiModel)

    fun showRequestInfoDescription(description: String)

    /**
     * community is nullable, while the ui model is always given.
     */
    fun showFloorPlanLeadForm(contactAgentUiModel: ContactAgentUiModel, community: CommunityFormModel?)

    fun showLeadForm(contactAgentUiModel: ContactAgentUiModel)

    fun showPreQualifier(contactAgentUiModel: ContactAgentUiModel, preQualifierModel: LeadFormPreQualifierConfirmationModel?)
}

/** A lead form dialog that its form tells of the lead's state, and closes when the lead is sent. */
interface LeadFormListener2 {
    fun onStateChanged(state: Int)

    fun dismissIfNotRemoving()
}
