/*
 * Base class for the send section of a lead form. Subclasses supply the request button and the
 * presenter, and the fragment forwards submit and countdown events to that presenter. It also
 * passes its state-saving hook along to subclasses. It shows a tour confirmation dialog only while
 * fragment transactions are allowed.
 */
package com.drarerio.android.view.helper.pdp.contactagent

import android.os.Bundle
import ba.ListingFormatter
import com.drarerio.android.fragment.LeadRequestConfirmationFragment
import com.drarerio.android.module.BaseModule
import com.drarerio.android.module.contactAgent.ContactAgentAnalyticTracker
import com.drarerio.android.network.api.params.SubmitLeadPositionType
import com.drarerio.android.ui.RequestInfoButton
import com.drarerio.android.view.helper.pdp.LeadSubmitCallback
import com.drarerio.android.view.helper.pdp.contactagent.presenter.BaseSectionPresenter
import com.drarerio.kotlincore.model.ConfirmationScreenModel
import postlead.PostLeadResultModel
import requestinfo.RequestInfoMessage
import wc.SectionDispatcher
import yc.ContactAgentContract

/**
 * The send section of a lead form, as a module among the form's sections: its request button,
 * its presenter ([getSectionPresenter]), which sends the lead when the form's module is told to
 * submit it ([onLeadSubmitted]) or after the confirmation's countdown ([showStandaloneView]), and
 * the confirmation of a tour that was asked for.
 */
abstract class AbstractRequestInfoFragment(
    val sectionDispatcher: SectionDispatcher,
    val contactAgentAnalyticTracker: ContactAgentAnalyticTracker
) : BaseModule(), LeadSubmitCallback, ContactAgentContract {

    abstract var requestInfoButton: RequestInfoButton?

    abstract fun getSectionPresenter(): BaseSectionPresenter

    /** A dialog can be shown while the screen has not saved its state. */
    val isSafeToShowFragment: Boolean
        get() = !fragmentManager.isStateSaved && !requireActivity().isFinishing

    /**
     * Called by the presenter with the text and flag of the current request state; the default
     * ignores both.
     */
    open fun handleRequestResult(requestInfoMessage: RequestInfoMessage?, requestInfoState: Int) {
    }

    override fun onLeadSubmitted(leadPositionType: SubmitLeadPositionType) = getSectionPresenter().submitLead(leadPositionType)

    override fun showStandaloneView(positionType: SubmitLeadPositionType) = getSectionPresenter().showStandaloneView(positionType)

    fun showScheduleTourConfirmation(confirmationScreenModel: ConfirmationScreenModel, postLeadResult: PostLeadResultModel?) {
        // After the state is saved a fragment transaction is not allowed, so the confirmation is
        // dropped here, not queued for later.
        if (!isSafeToShowFragment) {
            return
        }
        // The fixed tag names the dialog within the fragment manager.
        ListingFormatter.showDialogFragment(fragmentManager,
            LeadRequestConfirmationFragment.create(confirmationScreenModel, postLeadResult), "lead_form_dialog_tag")
    }

    open fun saveState(outState: Bundle) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Subclasses add their own values through saveState, after the base fragment has saved its
        // state.
        super.onSaveInstanceState(outState)
        saveState(outState)
    }
}
