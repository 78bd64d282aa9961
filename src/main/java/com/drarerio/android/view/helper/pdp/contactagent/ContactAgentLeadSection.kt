package com.drarerio.android.view.helper.pdp.contactagent

import contactagent.ContactAgentEligibility
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import ba.ListingFormatter
import requestinfo.RequestInfoMessage
import com.drarerio.kotlincore.utils.StringUtils
import com.drarerio.android.R
import com.drarerio.android.analytics.AnalyticsUtils
import com.drarerio.android.fragment.LeadFormAdditionalInfoFragment
import com.drarerio.android.fragment.ContactAgentFragment
import com.drarerio.android.module.contactAgent.ContactAgentAnalyticTracker
import com.drarerio.android.module.contactAgent.ContactAgentSource
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.android.network.api.params.SubmitLeadFlowParams
import com.drarerio.android.network.api.params.SubmitLeadPositionType
import com.drarerio.android.ui.RequestInfoButton
import com.drarerio.android.view.helper.pdp.contactagent.presenter.BaseSectionPresenter
import com.drarerio.android.view.helper.pdp.contactagent.presenter.LeadSectionPresenter
import com.drarerio.android.view.helper.requestinfo.RequestInfoFlags
import com.drarerio.core.preferences.shared.SharedPreferencesHelper
import com.drarerio.kotlincore.contactAgent.LeadFormAdditionalScreenModel
import com.drarerio.kotlincore.contactAgent.LeadFormNoticeModel
import com.drarerio.kotlincore.contactAgent.LeadFormScheduleTourLayoutModel
import com.drarerio.kotlincore.model.ConfirmationScreenModel
import com.drarerio.kotlincore.model.ContactAgentPropertyInfoModel
import com.drarerio.kotlincore.model.SubmitLeadResultModel
import postlead.PostLeadResultModel
import sc.LeadNoticeDialog
import app.leads.PostLeadNavigator
import wc.SectionDispatcher
import yc.ContactAgentContract
import yc.ContactAgentSectionContract

class ContactAgentLeadSection(
    sectionDispatcher: SectionDispatcher,
    private val uiModel: ContactAgentUiModel,
    private val isStandaloneLeadForm: Boolean,
    contactAgentAnalyticTracker: ContactAgentAnalyticTracker
) :
    AbstractRequestInfoFragment(sectionDispatcher, contactAgentAnalyticTracker),
    ContactAgentSectionContract,
    ContactAgentViewContract,
    ContactAgentContract {

    override var requestInfoButton: RequestInfoButton? = null

    /**
     * Shown by onRetry and hidden by hideContent; null until onCreateView runs.
     */
    private var errorView: TextView? = null

    /**
     * Set to the activity in onViewCreated; until then handleRequestResult updates only the
     * enabled state, not the text.
     */
    private var context: Context? = null

    private var submitAnimation: LeadConfirmationDialogHandler? = null

    /**
     * Calling setStep, canNavigateBack, getSectionPresenter or a lifecycle method before
     * onViewCreated throws UninitializedPropertyAccessException. A new instance replaces the old
     * one each time the view is recreated.
     */
    lateinit var presenter: LeadSectionPresenter

    /**
     * Holds the parent container passed to onCreateView, not the inflated root; it is handed to
     * LeadConfirmationDialogHandler.
     */
    private lateinit var rootView: ViewGroup

    override fun setStep(step: Int) {
        presenter.setStep(step)
    }

    override fun canNavigateBack(): Boolean = presenter.canNavigateBack()

    override fun onRetry() {
        errorView?.visibility = View.VISIBLE
    }

    override fun hideContent() {
        errorView?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? {
        // Not attached to the container here; the fragment framework adds the returned view.
        val root: View = inflater.inflate(R.layout.agent_section_contact_request_info, container, false)
        requestInfoButton = root.findViewById(R.id.detail_contact_send_btn)
        this.rootView = container
        errorView = root.findViewById(R.id.detail_contact_error_text)
        return root
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {

        super.onViewCreated(root, savedInstanceState)

        context = requireActivity()
        val layoutModel = uiModel.layoutModel

        // The notice button is set up only when schedule tour is on and the layout model is a
        // LeadFormScheduleTourLayoutModel with a non-null notice. In every other case the button
        // keeps whatever visibility the layout gives it.
        if (uiModel.hasScheduleTour) {
            val notice = (layoutModel as? LeadFormScheduleTourLayoutModel)?.noticeModel
            if (notice != null) {
                setupNoticeButton(root, notice)
            }
        }

        requestInfoButton?.let { requestButton ->
            StringUtils.applyEligibility(requestButton, ContactAgentEligibility.eligibilityFor(layoutModel))
            // The lambda reads presenter only at click time, and presenter is assigned a few lines
            // below. Each click also sets the shared-preferences isShown flag to true.
            requestButton.setOnClickListener { view ->
                presenter.trackLeadClick(SubmitLeadPositionType.PDP_BOTTOM, AnalyticsUtils.trackingLabel(view), "bottom button:")
                val context = root.context
                SharedPreferencesHelper.get(context).isShown = true
            }
        }

        // Built after super.onViewCreated and after the listeners are set, so nothing in this
        // method calls the presenter before it exists.
        presenter = LeadSectionPresenter(uiModel, isStandaloneLeadForm, contactAgentAnalyticTracker)
        presenter.attachView(this)

        // Receives the container saved in onCreateView as the view to draw into.
        submitAnimation = LeadConfirmationDialogHandler(requireActivity(), this, lifecycle, rootView)
    }

    private fun setupNoticeButton(root: View, model: LeadFormNoticeModel) {
        (root.findViewById<View>(R.id.notice_cta) as Button).apply {
            visibility = View.VISIBLE
            text = model.buttonText
            setOnClickListener { view ->
                if (view != null) {
                    // Each click creates a new dialog from the notice's message and button text
                    // and shows it over the activity.
                    LeadNoticeDialog(model.message, model.buttonText, true).apply {
                        show(this@ContactAgentLeadSection.requireActivity())
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    override fun showLeadForm(contactAgentUiModel: ContactAgentUiModel) {

        // Returns without showing anything when the base class reports it cannot show a fragment
        // right now.
        if (!isSafeToShowFragment) {
            return
        }

        // The form is tagged as coming from the PDP and shown under the same tag as the other lead
        // dialogs in this file.
        ContactAgentFragment.create(contactAgentUiModel).apply {
            setLeadFormLocation(ContactAgentSource.PDP)
        }.also {
            ListingFormatter.showFragment(fragmentManager, it, "lead_form_dialog_tag")
        }
    }

    override fun showConfirmation(confirmationScreenModel: ConfirmationScreenModel, postLeadResult: PostLeadResultModel?) {
        showScheduleTourConfirmation(confirmationScreenModel, postLeadResult)
    }

    override fun handleRequestResult(requestInfoMessage: RequestInfoMessage?, requestInfoState: Int) {
        super.handleRequestResult(requestInfoMessage, requestInfoState)

        requestInfoButton?.apply {
            // The enabled state is always updated; the text is set only once context has been
            // assigned. A null message then clears the text.
            isEnabled = RequestInfoFlags.isEnabled(requestInfoState)
            this@ContactAgentLeadSection.context?.let {
                text = requestInfoMessage?.format(it)
            }
        }
    }

    override fun handleSubmitResult(result: SubmitLeadResultModel?) {
        // Returns early when the result is null or carries no post-lead result.
        val postLeadResult = result?.postLeadResult ?: return

        PostLeadNavigator.showLeadModelWithCallback(postLeadResult, fragmentManager)
    }

    override fun showLeadFormDialog(
        params: SubmitLeadFlowParams?,
        contactAgentPropertyInfo: ContactAgentPropertyInfoModel?,
        submitResult: SubmitLeadResultModel?,
        additionalScreen: LeadFormAdditionalScreenModel?
    ) {
        // Unlike showLeadForm, which uses this fragment's fragmentManager, this uses the
        // activity's support fragment manager.
        val fm = requireActivity().supportFragmentManager
        ListingFormatter.showFragment(
            fm,
            LeadFormAdditionalInfoFragment.createInstance(params, contactAgentPropertyInfo, submitResult, additionalScreen),
            "lead_form_dialog_tag"
        )
    }

    /**
     * Exposes the same lateinit presenter, so it throws if called before onViewCreated.
     */
    override fun getSectionPresenter(): BaseSectionPresenter = presenter
}
