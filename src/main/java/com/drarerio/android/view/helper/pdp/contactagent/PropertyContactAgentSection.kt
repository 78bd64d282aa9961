/*
 * Community and property variant of the base contact section. On top of the base layout it adds a
 * contact-details button, a description under the request button, a confirmation-animation handler
 * and presenter state that survives saveState/restore. Floor-plan lead forms are requested by
 * broadcast: launchFloorPlanLeadForm sends a local intent, and the receiver, registered only
 * between onStart and onStop, passes the community data to the presenter. showFloorPlanLeadForm,
 * showLeadForm and showPreQualifier then open their fragments under one shared dialog tag.
 */
package com.drarerio.android.view.helper.pdp.contactagent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ba.ListingFormatter
import com.drarerio.android.R
import com.drarerio.android.fragment.CommunityContactFragment
import com.drarerio.android.fragment.PreQualifiedLeadFormFragment
import com.drarerio.android.module.contactAgent.ContactAgentAnalyticTracker
import com.drarerio.android.module.contactAgent.ContactAgentSource
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.android.permissions.NotificationPermissionPreferences
import com.drarerio.android.view.helper.pdp.contactagent.presenter.BaseSectionPresenter
import com.drarerio.android.view.helper.pdp.contactagent.presenter.PropertyContactAgentPresenter
import com.drarerio.kotlincore.contactAgent.CommunityFormModel
import com.drarerio.kotlincore.contactAgent.LeadFormPreQualifierConfirmationModel
import contactfactories.CommunityContactAgentFactory
import yc.ContactAgentContract
import yc.PropertyContactAgentSectionContract

/**
 * model and contactAgentAnalyticTracker are nullable parameters but are asserted with !!, so
 * passing null throws at construction. The factory serves both as this class's dispatcher and as
 * the base's SectionDispatcher.
 */
class PropertyContactAgentSection(
    private val dispatcher: CommunityContactAgentFactory,
    model: ContactAgentUiModel?,
    contactAgentAnalyticTracker: ContactAgentAnalyticTracker?
) : BaseContactAgentSection(dispatcher, model!!, contactAgentAnalyticTracker!!), PropertyContactAgentSectionContract, ContactAgentContract {

    /**
     * Assigned by createPresenter at the start of onViewCreated. It must come before
     * super.onViewCreated, whose button listener and the later onStart depend on it.
     */
    override lateinit var presenter: PropertyContactAgentPresenter

    private var errorView: TextView? = null

    private var showContactDetailsView: Button? = null

    private var requestInfoButtonDescription: TextView? = null

    private var submitAnimation: LeadConfirmationDialogHandler? = null

    /**
     * The parent container from onCreateView; it stays null until then and is passed to
     * LeadConfirmationDialogHandler.
     */
    private var rootView: ViewGroup? = null

    override fun getSectionPresenter(): BaseSectionPresenter = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? {
        // The base inflates the layout and finds requestInfoButton; the section-specific views are
        // looked up in the same content view.
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        contentView?.let {
            showContactDetailsView = it.findViewById(R.id.show_contact_details)
            requestInfoButtonDescription = it.findViewById(R.id.request_info_button_description)
        }
        errorView = contentView?.findViewById(R.id.detail_contact_error_text)
        this.rootView = container
        return contentView
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated so the presenter exists before the base class wires
        // anything that reads it.
        createPresenter(savedInstanceState)

        super.onViewCreated(root, savedInstanceState)
        showContactDetailsView?.setOnClickListener {
            presenter.onShowDetails()
        }

        submitAnimation = LeadConfirmationDialogHandler(requireActivity(), this, lifecycle, rootView)
    }

    private fun createPresenter(savedInstanceState: Bundle?) {
        // State is restored before the view is attached, so the presenter already holds the
        // restored values by the time it has a view.
        PropertyContactAgentPresenter(uiModel, contactAgentAnalyticTracker, NotificationPermissionPreferences.obtain(requireActivity())).apply {
            presenter = this
            restoreState(savedInstanceState)
            attachView(this@PropertyContactAgentSection)
        }
    }

    override fun updateContactDetails(contactDetailsVisible: Boolean, dispatchEvent: Boolean) {
        // The button visibility changes at once. The visibility dispatch is wrapped in
        // dispatcher.post and passes dispatchEvent through unchanged.
        showContactDetailsView?.visibility = if (contactDetailsVisible) View.VISIBLE else View.GONE
        dispatcher.post { dispatcher.dispatchVisibility(dispatchEvent) }
    }

    override fun updateSubmitAnimation(model: ContactAgentUiModel) {
        // Does nothing if called before onViewCreated has created the handler.
        submitAnimation?.showConfirmation(model)
    }

    override fun showRequestInfoDescription(description: String) {
        // Shows the description text; nothing in this class hides it again.
        requestInfoButtonDescription?.visibility = View.VISIBLE
        requestInfoButtonDescription?.text = description
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and unregistered in onStop, so a broadcast sent while the fragment
        // is stopped never reaches this section.
        val intentFilter = IntentFilter().apply {
            addAction(INTENT_ACTION_SHOW_FLOORPLAN_LEAD_FORM)
        }
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(mLocalReceiver, intentFilter)
    }

    override fun onStop() {
        // Unregisters before super.onStop, mirroring onStart, where registration follows
        // super.onStart.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mLocalReceiver)
        super.onStop()
    }

    override fun onRetry() {
        errorView?.visibility = View.VISIBLE
    }

    override fun hideContent() {
        errorView?.visibility = View.GONE
    }

    override fun setStep(step: Int) {
        presenter.setStep(step)
    }

    override fun canNavigateBack(): Boolean = presenter.canNavigateBack()

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        // The presenter adds its state to the same bundle that restoreState later reads in
        // createPresenter.
        presenter.saveState(outState)
    }

    override fun showFloorPlanLeadForm(contactAgentUiModel: ContactAgentUiModel, community: CommunityFormModel?) {
        if (!isSafeToShowFragment) {
            return
        }

        CommunityContactFragment.create(contactAgentUiModel, community)
            .apply {
                // A community with a unit, for example a unit picked on a floor plan, gives
                // PDP_FLOOR_PLAN_UNIT. A null community, as from showLeadForm, or a community
                // without a unit gives PDP.
                val contactSource = when {
                    community?.unit != null -> ContactAgentSource.PDP_FLOOR_PLAN_UNIT
                    else -> ContactAgentSource.PDP
                }
                setLeadFormLocation(contactSource)
            }.also {
                ListingFormatter.showFragment(fragmentManager, it, "lead_form_dialog_tag")
            }
    }

    override fun showLeadForm(contactAgentUiModel: ContactAgentUiModel) {
        // The plain lead form takes the floor-plan path with no community, so its source is always
        // PDP.
        showFloorPlanLeadForm(contactAgentUiModel, null)
    }

    override fun showPreQualifier(contactAgentUiModel: ContactAgentUiModel, preQualifierModel: LeadFormPreQualifierConfirmationModel?) {

        if (!isSafeToShowFragment) {
            return
        }

        // preQualifierModel is nullable in the signature, but !! throws when it is null; callers
        // must pass a model.
        PreQualifiedLeadFormFragment.Builder(contactAgentUiModel, preQualifierModel!!)
            .build()
            .also {
                ListingFormatter.showFragment(fragmentManager, it, "lead_form_dialog_tag")
            }
    }

    /**
     * Receives local broadcasts asking to show the floor plan lead form.
     */
    private val mLocalReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Only the floor-plan action is in the registered filter, so the else branch only guards
        // against unexpected actions.
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                INTENT_ACTION_SHOW_FLOORPLAN_LEAD_FORM -> {
                    // A missing extra yields null, which is passed to the presenter as is.
                    val community = intent.getParcelableExtra<CommunityFormModel>(EXTRA_DATA_COMMUNITY_INFO)
                    presenter.showFloorPlan(community)
                }
                else -> {
                }
            }
        }
    }

    companion object {
        /**
         * Sender and receiver both use these private constants, so only launchFloorPlanLeadForm
         * can trigger the receiver.
         */
        private const val INTENT_ACTION_SHOW_FLOORPLAN_LEAD_FORM = "com.drarerio.requestInfo.showFloorPlanLeadForm"

        private const val EXTRA_DATA_COMMUNITY_INFO = "com.drarerio.pdp.requestInfo.PropertyContactAgentModule.community_data"

        /**
         * context must not be null because of the !!. LocalBroadcastManager delivers the intent to
         * every registered receiver for this action, which means every started
         * PropertyContactAgentSection in the process.
         */
        fun launchFloorPlanLeadForm(context: Context?, communityData: CommunityFormModel?) {
            val intent = Intent(INTENT_ACTION_SHOW_FLOORPLAN_LEAD_FORM).apply {
                putExtra(EXTRA_DATA_COMMUNITY_INFO, communityData)
            }
            LocalBroadcastManager.getInstance(context!!)
                .sendBroadcast(intent)
        }
    }
}
