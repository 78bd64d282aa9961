/*
 * Drives a community's contact section through PropertyContactAgentSectionContract. On attach it
 * sets the contact-details state and the header text from the layout model, and a tap then reveals
 * the details. The send button starts the view's submit animation instead of submitting a lead
 * here.
 */
package com.drarerio.android.view.helper.pdp.contactagent.presenter

import com.drarerio.android.module.contactAgent.ContactAgentAnalyticTracker
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.android.network.api.params.SubmitLeadPositionType
import com.drarerio.android.permissions.NotificationPermissionPreferences
import com.drarerio.android.view.helper.pdp.contactagent.AbstractRequestInfoFragment
import com.drarerio.kotlincore.contactAgent.CommunityFormModel
import com.drarerio.kotlincore.contactAgent.LeadFormContactLayoutModel
import yc.PropertyContactAgentSectionContract

/**
 * The send section of a rental's (community's) lead form: it offers the contact's details (shown
 * on a tap), and sends a lead after the form's confirmation countdown.
 */
class PropertyContactAgentPresenter(
    uiModel: ContactAgentUiModel,
    tracker: ContactAgentAnalyticTracker,
    notificationPermissionPreferences: NotificationPermissionPreferences
) : BaseContactAgentPresenter(uiModel, tracker) {

    /**
     * Cast on each access, so every contract call does nothing while the attached view doesn't
     * implement the property contract.
     */
    private val contract: PropertyContactAgentSectionContract?
        get() = view as? PropertyContactAgentSectionContract

    /**
     * super.attachView must run first, because contract reads the view that it stores. Without a
     * contact layout model the details are marked absent and no header is shown.
     */
    override fun attachView(view: AbstractRequestInfoFragment) {
        super.attachView(view)
        val layout = uiModel.layoutModel as? LeadFormContactLayoutModel
        contract?.updateContactDetails(layout?.contactList != null, false)
        layout?.headerText?.let { contract?.showRequestInfoDescription(it) }
    }

    /**
     * Called on the tap that reveals the contact; unlike attachView it passes fixed flags without
     * reading the layout's contactList.
     */
    fun onShowDetails() {
        contract?.updateContactDetails(false, true)
    }

    fun showFloorPlan(community: CommunityFormModel?) {
        contract?.showFloorPlanLeadForm(uiModel, community)
    }

    /**
     * Hands the UI model to the view's submit animation; this method sends no lead itself.
     */
    override fun onSendClick(positionType: SubmitLeadPositionType) {
        contract?.updateSubmitAnimation(uiModel)
    }
}
