/*
 * Runs the lead submission mutation and shows its progress as a StateFlow that screens collect.
 * sendState becomes LOADING at the start, then SUCCESS with the returned submitLead object, or
 * ERROR. The second flow, submitResult, is set only through handleSubmitResult, which the form
 * calls itself; no network answer writes to it here. As a ViewModel, the interactor keeps both
 * flows through configuration changes, so a recreated screen sees the last state.
 */
package com.drarerio.android.contactagent.interactor

import androidx.lifecycle.ViewModel
import app.leads.BranchEvents
import com.drarerio.android.network.Callback
import com.drarerio.android.network.SubmitLeadMutation
import com.drarerio.android.network.api.params.SubmitLeadFlowParams
import com.drarerio.android.network.exceptions.AuthFailureException
import com.drarerio.android.network.internal.graphql.GqlCall
import com.drarerio.kotlincore.model.ContactAgentPropertyInfoModel
import com.drarerio.kotlincore.model.SubmitLeadResultModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Sends the leads of a screen's lead forms. [sendState] tells the sending (LOADING) and its end:
 * SUCCESS with the server's answer (a SubmitLeadResultModel, taken or refused) or ERROR when no
 * answer came (a taken lead is reported to Branch). The answer carries the photo of the home the lead is about. A taken lead's answer
 * goes on to [submitResult] once its form has shown what it needs to ([handleSubmitResult]).
 */
class LeadSendInteractor : ViewModel() {

    /**
     * Starts at IDLE, so a collector sees no result before the first send.
     */
    private val state = MutableStateFlow(LeadSendStatus.State(LeadSendStatus.IDLE))
    val sendState: StateFlow<LeadSendStatus.State> = state
    private val result = MutableStateFlow(LeadSendStatus.State(LeadSendStatus.IDLE))
    val submitResult: StateFlow<LeadSendStatus.State> = result

    fun handleSubmitResult(model: SubmitLeadResultModel) {
        // Wraps the model the form passes in, so submitResult shows SUCCESS with that model as its
        // payload.
        result.value = LeadSendStatus.State(LeadSendStatus.SUCCESS, model)
    }

    @JvmOverloads
    fun sendLead(params: SubmitLeadFlowParams, propertyInfo: ContactAgentPropertyInfoModel? = null, homeImageUrl: String? = null) {
        // Set before the call is queued, so the screen can show progress. If a second send starts
        // while one is running, both answers land in this flow, and whichever arrives last stays.
        state.value = LeadSendStatus.State(LeadSendStatus.LOADING)
        // Of params, only leadSubmissionParams is sent, as the mutation's input variable.
        GqlCall(SubmitLeadMutation.OPERATION, SubmitLeadMutation.QUERY,
            mapOf("input" to params.leadSubmissionParams.toInput()), SubmitLeadMutation::Data)
            .enqueue(object : Callback<SubmitLeadMutation.Data> {
                // MutableStateFlow.value may be set from any thread, so the callback's thread
                // doesn't matter to collectors.
                override fun onResponse(response: SubmitLeadMutation.Data) {
                    // A response with no submitLead counts as ERROR with no payload. A network
                    // failure, in contrast, carries its exception.
                    state.value = response.submitLead?.let {
                        // The contact agent event fires only for a successful answer, and only
                        // when the caller passed propertyInfo.
                        if (it.isSuccessful && propertyInfo != null) BranchEvents.trackContactAgent(propertyInfo)
                        // Writes the photo onto the answer object itself: the given url first,
                        // then the property's image url, else null.
                        it.homeImageUrl = homeImageUrl ?: propertyInfo?.imageUrl
                        LeadSendStatus.State(LeadSendStatus.SUCCESS, it)
                    }
                        ?: LeadSendStatus.State(LeadSendStatus.ERROR)
                }

                override fun onError(exception: Throwable) {
                    state.value = LeadSendStatus.State(LeadSendStatus.ERROR, exception)
                }

                // A login failure is treated like any other error, with the AuthFailureException
                // as payload.
                override fun onAuthErrorRequiringLogin(exception: AuthFailureException) {
                    onError(exception)
                }
            })
    }
}
