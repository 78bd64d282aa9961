/*
 * Builds the pre-qualified variant of the lead form. The Builder marks the contact model as
 * pre-qualified, puts it into the arguments, and hands the confirmation and community models over
 * through fields. The send path runs through the contact module built in createStandaloneModule.
 * When the form closes, dismissIfNotRemoving opens the confirmation through the same fragment
 * manager. Clicks are tracked with the community's name and id, which are null without a community
 * form.
 */
package com.drarerio.android.fragment

import ba.ListingFormatter
import com.drarerio.android.analytics.LeadAnalyticsEvent
import com.drarerio.android.module.contactAgent.CommunityContactParamsBuilder
import com.drarerio.android.module.contactAgent.ContactAgentModule
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.kotlincore.contactAgent.CommunityFormModel
import com.drarerio.kotlincore.contactAgent.LeadFormPreQualifierConfirmationModel
import yc.LeadFormListener2

/**
 * The lead form of a buyer who is pre-qualified for a loan (of a community's form, when it has
 * one): once the lead is sent it closes and the pre-qualifier's confirmation shows. Like the
 * confirmation it holds its models in fields, so a recreated instance has none.
 */
class PreQualifiedLeadFormFragment : BaseLeadFormFragment(), LeadFormListener2 {

    class Builder(private val contactAgentUiModel: ContactAgentUiModel, private val confirmationModel: LeadFormPreQualifierConfirmationModel) {
        private var communityFormModel: CommunityFormModel? = null

        fun withCommunityForm(communityFormModel: CommunityFormModel?) = apply { this.communityFormModel = communityFormModel }

        fun build(): PreQualifiedLeadFormFragment = PreQualifiedLeadFormFragment().also {
            // The flag is set on the caller's own model, and before createArguments, so the
            // arguments carry it. The caller's model stays changed after build.
            contactAgentUiModel.isPreQualified = true
            it.arguments = createArguments(contactAgentUiModel)
            it.confirmationModel = confirmationModel
            it.communityFormModel = communityFormModel
        }
    }

    private var confirmationModel: LeadFormPreQualifierConfirmationModel? = null
    private var communityFormModel: CommunityFormModel? = null

    /**
     * With no community form the builder gets null, and the module is built from the contact model
     * alone.
     */
    override fun createStandaloneModule(): ContactAgentModule =
        CommunityContactParamsBuilder(this, communityFormModel).build(contactAgentUiModel)

    override fun onStateChanged(state: Int) = updateButtonText(state)

    override fun dismissIfNotRemoving() {
        // When the fragment is already being removed, neither the dismiss nor the confirmation
        // runs again.
        if (isRemoving) return
        val confirmation = confirmationModel
        // It is read before dismiss because parentFragmentManager throws once the fragment is no
        // longer attached.
        val fragmentManager = parentFragmentManager
        dismiss()
        // On a recreated instance the confirmation model is null, so the form just closes with no
        // confirmation.
        if (confirmation != null) {
            ListingFormatter.showDialogFragment(fragmentManager,
                PreQualifierConfirmationFragment.Builder(contactAgentUiModel, confirmation).build(), "lead_form_dialog_tag")
        }
    }

    /**
     * The state is always the standalone lead form, and the flag is always true.
     */
    override fun trackElementClick(elementDetails: String) {
        LeadAnalyticsEvent(contactAgentUiModel)
            .setState(ANALYTIC_STATE_STANDALONE_LEAD_FORM)
            .setFlag(true)
            .setElementDetails(elementDetails)
            .setCommunityName(communityFormModel?.name)
            .setCommunityId(communityFormModel?.id)
            .send()
    }
}
