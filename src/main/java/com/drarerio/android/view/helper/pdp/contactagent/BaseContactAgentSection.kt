/*
 * Base fragment for contact-agent sections that inflate a layout holding one request button.
 * onCreateView finds the button, onViewCreated sets its eligibility and click tracking, and
 * handleRequestResult later updates its text and enabled state. Start and stop are passed on to
 * the presenter that each subclass supplies, after the fragment's own handling.
 */
package com.drarerio.android.view.helper.pdp.contactagent

import contactagent.ContactAgentEligibility
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import requestinfo.RequestInfoMessage
import com.drarerio.kotlincore.utils.StringUtils
import com.drarerio.android.R
import com.drarerio.android.analytics.AnalyticsUtils
import com.drarerio.android.module.contactAgent.ContactAgentAnalyticTracker
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.android.network.api.params.SubmitLeadPositionType
import com.drarerio.android.ui.RequestInfoButton
import com.drarerio.android.view.helper.pdp.contactagent.presenter.BaseContactAgentPresenter
import com.drarerio.android.view.helper.requestinfo.RequestInfoFlags
import com.drarerio.kotlincore.model.ConfirmationScreenModel
import postlead.PostLeadResultModel
import app.leads.PostLeadNavigator
import wc.SectionDispatcher
import yc.BaseContactAgentSectionContract

abstract class BaseContactAgentSection(
    sectionDispatcher: SectionDispatcher,
    var uiModel: ContactAgentUiModel,
    contactAgentAnalyticTracker: ContactAgentAnalyticTracker
) : AbstractRequestInfoFragment(sectionDispatcher, contactAgentAnalyticTracker), BaseContactAgentSectionContract, ContactAgentViewContract {

    /**
     * Read lazily by the click listener and in onStart/onStop, so a subclass must assign it before
     * the view is started; PropertyContactAgentSection does this at the top of onViewCreated.
     */
    protected abstract val presenter: BaseContactAgentPresenter

    /**
     * Assigned in onCreateView; if the layout lacks the id it stays null and every ?. use below
     * does nothing.
     */
    override var requestInfoButton: RequestInfoButton? = null

    override fun showSubmitResult(postLeadResult: PostLeadResultModel?) {
        // A null result shows nothing.
        if (postLeadResult != null) {
            PostLeadNavigator.showLeadModelWithCallback(postLeadResult, fragmentManager)
        }
    }

    override fun showConfirmation(confirmationScreenModel: ConfirmationScreenModel, postLeadResult: PostLeadResultModel?) {
        showScheduleTourConfirmation(confirmationScreenModel, postLeadResult)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requestInfoButton?.apply {
            StringUtils.applyEligibility(this, ContactAgentEligibility.eligibilityFor(uiModel.layoutModel))
            // A click only records a tracking event for the bottom position through the presenter;
            // this listener does not submit anything.
            setOnClickListener { v -> presenter.trackLeadClick(SubmitLeadPositionType.PDP_BOTTOM, AnalyticsUtils.trackingLabel(v), "bottom button:") }
        }
    }

    override fun handleRequestResult(requestInfoMessage: RequestInfoMessage?, requestInfoState: Int) {
        super.handleRequestResult(requestInfoMessage, requestInfoState)
        requestInfoButton?.apply {
            // A null message sets the text to null rather than keeping the previous label.
            text = requestInfoMessage?.format(context)
            isEnabled = RequestInfoFlags.isEnabled(requestInfoState)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.agent_section_contact_request_info_rent, container, false).apply {
            requestInfoButton = findViewById(R.id.detail_contact_send_btn)
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }
}
