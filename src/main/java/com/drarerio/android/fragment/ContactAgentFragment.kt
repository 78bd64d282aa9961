/*
 * Shows the standard agent contact form for a listing and reacts to local broadcasts about sending
 * the lead. The receiver is registered in onStart and unregistered in onStop, so broadcasts are
 * handled only while the fragment is started. A request-info broadcast passes its state extra to
 * updateButtonText, a success broadcast dismisses the fragment, and a failure resets the button
 * with state 1. Click analytics carry the listing id, formatted by ListingFormatter.
 */
package com.drarerio.android.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ba.ListingFormatter
import com.drarerio.android.analytics.LeadAnalyticsEvent
import com.drarerio.android.module.contactAgent.ContactAgentModule
import com.drarerio.android.module.contactAgent.ContactAgentParamsBuilder
import com.drarerio.android.module.contactAgent.ContactAgentUiModel

class ContactAgentFragment : BaseLeadFormFragment() {

    companion object {

        fun create(contactAgentUiModel: ContactAgentUiModel): ContactAgentFragment =
            ContactAgentFragment().apply {
                arguments = BaseLeadFormFragment.createArguments(contactAgentUiModel)
            }
    }

    /**
     * Builds a new filter on each registration; its three action strings must match the branches
     * in onReceive exactly, or a broadcast would be filtered out or fall through to the else
     * branch.
     */
    private fun createIntentFilter(): IntentFilter = IntentFilter().apply {
        addAction("com.drarerio.requestInfo.LEAD_SEND_SUCCESS")
        addAction("com.drarerio.requestInfo.LEAD_SEND_FAILURE")
        addAction("com.drarerio.requestInfo.PropertyContactAgent.requestInfo")
    }

    private val mLocalReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = when (intent.action) {
            "com.drarerio.requestInfo.PropertyContactAgent.requestInfo" -> {
                // When the extra is missing the state defaults to 1, the same value the failure
                // branch uses to reset the button.
                val state = intent.getIntExtra("com.drarerio.requestInfo.state", 1)
                updateButtonText(state)
            }
            "com.drarerio.requestInfo.LEAD_SEND_SUCCESS" -> dismiss()
            "com.drarerio.requestInfo.LEAD_SEND_FAILURE" -> updateButtonText(1)
            else -> Unit
        }
    }

    override fun onStart() {
        super.onStart()

        // Called from onStart, when the fragment is attached, so requireContext has a context to
        // return.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mLocalReceiver, createIntentFilter())
    }

    override fun onStop() {
        super.onStop()

        // Unregisters the same receiver instance registered in onStart, so the start and stop
        // calls stay paired across repeated start and stop cycles.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mLocalReceiver)
    }

    override fun createStandaloneModule(): ContactAgentModule =
        ContactAgentParamsBuilder().build(contactAgentUiModel)

    override fun trackElementClick(elementDetails: String) {
        // The event is tagged with the listing id, passed through ListingFormatter.format, rather
        // than with the community fields that the community form sends.
        LeadAnalyticsEvent(contactAgentUiModel)
            .setState(ANALYTIC_STATE_STANDALONE_LEAD_FORM)
            .setFlag(true)
            .setElementDetails(elementDetails)
            .setListing(ListingFormatter.format(contactAgentUiModel.listing.id))
            .send()
    }
}
