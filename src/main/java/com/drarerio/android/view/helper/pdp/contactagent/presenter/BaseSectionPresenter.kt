/*
 * Drives a lead from the send tap to the shown result. submitLead gathers contact data through the
 * view's section dispatcher and asks the activity-scoped LeadSendInteractor to send it. onStart
 * collects the interactor's send states and submit results, and onStop cancels that collection, so
 * the two calls must be paired. pendingLead and awaitingResult tie both streams to this
 * presenter's own lead, since all sections of an activity share one interactor. With no view
 * attached, every call does nothing.
 */
package com.drarerio.android.view.helper.pdp.contactagent.presenter

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.drarerio.android.LeadTracker
import com.drarerio.android.R
import com.drarerio.android.contactagent.interactor.LeadSendInteractor
import com.drarerio.android.contactagent.interactor.LeadSendStatus
import com.drarerio.android.module.contactAgent.ContactAgentAnalyticTracker
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.android.network.api.params.LeadSubmitMutationParams
import com.drarerio.android.network.api.params.SubmitLeadFlowParams
import com.drarerio.android.network.api.params.SubmitLeadPositionType
import com.drarerio.android.popups.LocationToast
import com.drarerio.android.view.helper.pdp.contactagent.AbstractRequestInfoFragment
import com.drarerio.android.view.helper.pdp.contactagent.ContactAgentViewContract
import com.drarerio.android.view.helper.requestinfo.RequestInfoFlags
import com.drarerio.kotlincore.model.SubmitLeadResultModel
import contactinfo.ContactInfo
import contactrequest.ContactAgentStrings
import contactrequest.RequestInfoParams
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * What the send section of a lead form does: it gathers the lead from the form's sections, sends
 * it when no field is wrong (through the screen's [LeadSendInteractor]) and shows the server's
 * answer: the field errors of a refused lead, or the step that follows a taken one
 * ([onLeadTaken]); a taken lead is kept in the [LeadTracker]. The form's dialogs and the home's screens hear the lead's state by the local
 * broadcasts of [ACTION_REQUEST_INFO] (with the state) and [ACTION_LEAD_SEND_SUCCESS] or
 * [ACTION_LEAD_SEND_FAILURE].
 */
abstract class BaseSectionPresenter(
    protected val uiModel: ContactAgentUiModel,
    protected val tracker: ContactAgentAnalyticTracker
) {
    protected var view: AbstractRequestInfoFragment? = null
    /**
     * Starts at 1, is set by the section and is kept across recreation through saveState and
     * restoreState; back navigation is allowed only above step 1.
     */
    private var step = 1
    /**
     * Non-null only between a send and its answer; onSendState ignores states while it is null.
     */
    private var pendingLead: SubmitLeadFlowParams? = null
    /**
     * The taken result that still waits for its submit result; it is matched by identity, so
     * results of other leads are ignored.
     */
    private var awaitingResult: SubmitLeadResultModel? = null
    private var requestState = RequestInfoFlags.STATE_REQUEST_INFO
    private val jobs = ArrayList<Job>()

    open fun attachView(view: AbstractRequestInfoFragment) {
        this.view = view
        showRequestState()
    }

    fun setStep(step: Int) {
        this.step = step
    }

    fun canNavigateBack() = step > 1

    fun saveState(outState: Bundle) = outState.putInt(KEY_STEP, step)

    fun restoreState(savedInstanceState: Bundle?) {
        step = savedInstanceState?.getInt(KEY_STEP, 1) ?: 1
    }

    fun trackLeadClick(positionType: SubmitLeadPositionType, label: String, prefix: String) {
        tracker.trackLeadClick(positionType, label, prefix)
        onSendClick(positionType)
    }

    /** The send button: by default the lead goes at once. */
    protected open fun onSendClick(positionType: SubmitLeadPositionType) = submitLead(positionType)

    /** After the confirmation's countdown: the lead goes. */
    open fun showStandaloneView(positionType: SubmitLeadPositionType) = submitLead(positionType)

    /** Gathers the lead from the form's sections and sends it unless a field is wrong. */
    fun submitLead(positionType: SubmitLeadPositionType) {
        val view = view ?: return
        val contactInfo = ContactInfo()
        view.sectionDispatcher.updateContactInfo(contactInfo)
        // A form with errors is not sent; the view, when it implements the contract, is told to
        // retry.
        if (contactInfo.hasErrors()) {
            (view as? ContactAgentViewContract)?.onRetry()
            return
        }
        (view as? ContactAgentViewContract)?.hideContent()
        val params = SubmitLeadFlowParams(LeadSubmitMutationParams(uiModel.propertyInfo().propertyId, contactInfo.leadFormRequest()))
        // Stored before sending so the answer's state is recognized; a second submit before the
        // answer replaces it.
        pendingLead = params
        interactor(view).sendLead(params, uiModel.propertyInfo(), uiModel.propertyInfo().imageUrl)
    }

    open fun onStart() {
        val view = view ?: return
        val activity = view.requireActivity()
        val interactor = interactor(view)
        // Collected in the activity's lifecycle scope, which outlives the fragment, so onStop must
        // cancel these jobs; calling onStart twice without onStop starts duplicate collectors.
        jobs += activity.lifecycleScope.launch { interactor.sendState.collect { onSendState(it) } }
        jobs += activity.lifecycleScope.launch { interactor.submitResult.collect { onSubmitResult(it) } }
    }

    open fun onResume() = showRequestState()

    open fun onStop() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    private fun onSendState(state: LeadSendStatus.State) {
        // States that arrive while this presenter has no lead pending, such as those of other
        // sections' sends, are dropped.
        val params = pendingLead ?: return
        val view = view ?: return
        // Statuses other than SUCCESS and ERROR leave pendingLead set and wait for a later state.
        when (state.status) {
            LeadSendStatus.SUCCESS -> {
                pendingLead = null
                val result = state.payload as SubmitLeadResultModel
                if (result.isSuccessful) {
                    LeadTracker.getInstance().setLeadSent(uiModel.propertyInfo().propertyId)
                    // The sent state is set and shown first, so the view and the
                    // ACTION_REQUEST_INFO receivers see it before the success broadcast.
                    requestState = RequestInfoFlags.STATE_REQUEST_SENT
                    showRequestState()
                    broadcast(Intent(ACTION_LEAD_SEND_SUCCESS))
                    // Set before onLeadTaken, whose default hands the result to the interactor, so
                    // that a submit result emitted for it finds awaitingResult and is shown.
                    awaitingResult = result
                    onLeadTaken(params, result)
                } else {
                    // A refused lead keeps requestState unchanged and hands the server's field
                    // errors to the sections.
                    view.sectionDispatcher.showErrors(result.errors)
                    broadcast(Intent(ACTION_LEAD_SEND_FAILURE))
                }
            }
            LeadSendStatus.ERROR -> {
                pendingLead = null
                // A failed send shows a toast and broadcasts failure; pendingLead is already
                // cleared, so a new send can follow.
                LocationToast(view.requireActivity()).show(R.string.error_unable_to_send_request)
                broadcast(Intent(ACTION_LEAD_SEND_FAILURE))
            }
            else -> Unit
        }
    }

    /** A taken lead's answer, once its further step (the additional questions) is over. */
    private fun onSubmitResult(state: LeadSendStatus.State) {
        val result = awaitingResult ?: return
        // The identity test ties the submit result to the very result this presenter received, not
        // to an equal one from another lead.
        if (state.status == LeadSendStatus.SUCCESS && state.payload === result) {
            awaitingResult = null
            showResult(result)
        }
    }

    /** What follows a taken lead: by default its confirmation, or else the post-lead step. */
    protected open fun onLeadTaken(params: SubmitLeadFlowParams, result: SubmitLeadResultModel) {
        // Subclasses override this to add steps; the default hands the result to the interactor
        // and waits for it on submitResult.
        interactor(view ?: return).handleSubmitResult(result)
    }

    protected abstract fun showResult(result: SubmitLeadResultModel)

    private fun showRequestState() {
        val view = view ?: return
        // The texts are rebuilt from the UI model on each call, at attach, at resume and after a
        // taken lead.
        val strings = ContactAgentStrings.requestInfoTexts(uiModel, view.requireActivity())
        val params = RequestInfoParams.create(strings, uiModel.propertyInfo().propertyId, uiModel.propertyInfo().requestInfoConfig())
        view.handleRequestResult(params.textFor(requestState), requestState)
        broadcast(Intent(ACTION_REQUEST_INFO).putExtra(EXTRA_STATE, requestState))
    }

    private fun broadcast(intent: Intent) {
        val view = view ?: return
        LocalBroadcastManager.getInstance(view.requireActivity()).sendBroadcast(intent)
    }

    /**
     * Scoped to the activity, so all its sections share one interactor, which survives
     * configuration changes.
     */
    private fun interactor(view: AbstractRequestInfoFragment) =
        ViewModelProvider(view.requireActivity()).get(LeadSendInteractor::class.java)

    companion object {
        private const val KEY_STEP = "contact_agent_section_step"
        // The actions and extra of the local broadcasts; receivers must match these exact strings.
        const val ACTION_REQUEST_INFO = "com.drarerio.requestInfo.PropertyContactAgent.requestInfo"
        const val ACTION_LEAD_SEND_SUCCESS = "com.drarerio.requestInfo.LEAD_SEND_SUCCESS"
        const val ACTION_LEAD_SEND_FAILURE = "com.drarerio.requestInfo.LEAD_SEND_FAILURE"
        const val EXTRA_STATE = "com.drarerio.requestInfo.state"
    }
}
