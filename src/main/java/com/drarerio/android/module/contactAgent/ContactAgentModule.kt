/*
 * Builds and runs the contact-agent part of a listing detail page. ContactAgentModule forwards its
 * lifecycle to a ContactAgentView: onCreateView hands over the module host and inflates the
 * layout, then onViewCreated attaches the view to the presenter and binds the model. Each nested
 * view variant inflates one of two layouts and builds its own ordered list of ViewModule sections.
 * The shared AbstractContactAgentView binds that list into leadFormView through a ModuleManager
 * and keeps it in moduleSections. It then passes errors, contact info and submit events to every
 * section that implements the matching interface, queues actions that arrive before binding ends,
 * and clears all of this on onShown.
 */
package com.drarerio.android.module.contactAgent

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.tabs.TabLayout
import com.drarerio.android.R
import com.drarerio.android.analytics.PdpAnalyticsTracker
import com.drarerio.android.contactagent.view.RentalsReportSection
import com.drarerio.android.module.BaseModule
import com.drarerio.android.module.ModuleHost
import com.drarerio.android.module.ModuleManager
import com.drarerio.android.module.ViewModule
import com.drarerio.android.network.api.params.SubmitLeadPositionType
import com.drarerio.android.ui.ReflowLayout
import com.drarerio.android.ui.RequestInfoButton
import com.drarerio.android.utils.SpannableUtils
import com.drarerio.android.view.helper.pdp.LeadSubmitCallback
import com.drarerio.android.view.helper.pdp.contactagent.ContactAgentLeadSection
import com.drarerio.android.view.helper.pdp.contactagent.ContactSectionHeader
import com.drarerio.android.view.helper.pdp.contactagent.PropertyContactAgentSection
import com.drarerio.android.view.helper.pdp.contactagent.StandaloneLeadFormSection
import com.drarerio.android.view.helper.requestinfo.RequestInfoButtonHolder
import com.drarerio.core.analytics.Analytics
import com.drarerio.kotlincore.contactAgent.CommunityFormModel
import com.drarerio.kotlincore.contactAgent.LeadFormButtonLayoutModel
import com.drarerio.kotlincore.contactAgent.LeadFormContactLayoutModel
import com.drarerio.kotlincore.contactAgent.LeadFormContactModel
import com.drarerio.kotlincore.contactAgent.LeadFormDisabledLayoutModel
import com.drarerio.kotlincore.contactAgent.LeadFormPartnerLayoutModel
import com.drarerio.kotlincore.model.SubmitLeadError
import com.drarerio.kotlincore.property.RentalsReportListingModel
import com.drarerio.kotlincore.utils.StringUtils
import ba.ListingFormatter
import contactfactories.CommunityContactAgentFactory
import contactfactories.DetailContactAgentFactory
import contactfactories.StandaloneLeadFormFactory
import contactinfo.ContactInfo
import contactsections.ContactErrorSection
import contactsections.ContactInfoSection
import contactsections.ContactLeadFormSection
import contactagent.ContactAgentEligibility
import leadform.ContactAgentUiChangeListener
import leadform.StandaloneLeadFormViewContract
import sectionfactory.ContactAgentSectionFactory

/**
 * `ContactAgentModule` displays the overall content of the contact agent experience
 * for a listing inside of the PDP by composing several `ContactAgentSection`s
 */
class ContactAgentModule(
        private val uiModel: ContactAgentUiModel,
        private val presenter: ContactAgentPresenter,
        private val viewContract: ContactAgentView
) : BaseModule(), RequestInfoButtonHolder, LeadSubmitCallback {

    /**
     * Forwards the submit position to the view contract; in AbstractContactAgentView this notifies
     * every bound section that is itself a LeadSubmitCallback.
     */
    override fun onLeadSubmitted(submitLeadPositionType: SubmitLeadPositionType) {
        viewContract.submitLead(submitLeadPositionType)
    }

    /**
     * setView runs before bindModel so the presenter already holds the view contract when it
     * receives the model and any saved state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.setView(viewContract)
        presenter.bindModel(this.uiModel, savedInstanceState)
    }

    override fun getRequestInfoButton(): RequestInfoButton? {
        return viewContract.getRequestInfoButton()
    }

    /**
     * The host must be given before createView, because AbstractContactAgentView only creates a
     * ModuleManager in bindWithState when hostConnector is set; without it no sections are bound.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? {
        viewContract.setContactAgentModule(this.moduleHost())
        return viewContract.createView(container, inflater)
    }

    /**
     * Detail variant: the root is a LinearLayout, and sections are bound into its contact_panel
     * ReflowLayout, below the scaffolding that the layout defines.
     */
    class DetailContactAgentView(
            tracker: ContactAgentAnalyticTracker,
            private val presenter: ContactAgentPresenter
    ) : AbstractContactAgentView(tracker), DetailContactAgentFactory {

        /**
         * The same layout as CommunityContactAgentView, so both look up contact_panel and the tab
         * layout by the same ids.
         */
        protected val layoutRes = R.layout.detail_module_contact_agent

        override fun createView(container: ViewGroup, inflater: LayoutInflater): View? {
            val view: View? = inflater.inflate(layoutRes, container, false)
            // The safe cast leaves rootView null if the inflated root is not a LinearLayout;
            // leadFormView is then null too, and bindWithState binds nothing.
            rootView = view as? LinearLayout
            leadFormView = rootView?.findViewById<ReflowLayout>(R.id.contact_panel)
            return rootView
        }

        override fun updateModel(uiModel: ContactAgentUiModel) {
            presenter.updateModel(uiModel)
        }

        override fun buildFormFields(uiModel: ContactAgentUiModel): List<ViewModule> {
            // Six is only the initial capacity; the list grows if the builder calls add more
            // sections.
            val sections = ArrayList<ViewModule>(6)
            ContactAgentSectionBuilder.addHeader(sections, uiModel)
            if (uiModel.layoutModel != null) {
                // The eligibility header is skipped for hidden models and for button or partner
                // layouts, but the contact section below is still tried for any non-null
                // layoutModel.
                if (!uiModel.isHidden &&
                        uiModel.layoutModel !is LeadFormButtonLayoutModel &&
                        uiModel.layoutModel !is LeadFormPartnerLayoutModel) {
                    sections.add(ContactSectionHeader(ContactAgentEligibility.headerText(uiModel.layoutModel)))
                }
                // The factory may return null, in which case no contact section is added.
                ContactAgentSectionFactory.contactSection(this, uiModel, tracker)?.let { sections.add(it) }
            }
            // One lead section and one change listener are shared by the contact, status and
            // secondary builder calls, so all three work on the same section instance and the same
            // listener.
            val section = ContactAgentLeadSection(this, uiModel, false, tracker)
            val changeListener = ContactAgentUiChangeListener(uiModel)
            ContactAgentSectionBuilder.addContactSection(sections, section, changeListener, uiModel, null, tracker)
            ContactAgentSectionBuilder.addStatus(sections, section, uiModel)
            ContactAgentSectionBuilder.addSecondarySection(sections, section, changeListener, uiModel, null, tracker)
            ContactAgentSectionBuilder.addErrors(sections, changeListener, uiModel)
            return sections
        }

    }

    /**
     * Standalone variant: the root is a ReflowLayout, and it also adds a click-to-contact section
     * for hidden, pre-qualified listings.
     */
    class StandaloneContactAgentView(
            tracker: ContactAgentAnalyticTracker,
            private val presenter: ContactAgentPresenter
    ) : AbstractContactAgentView(tracker), DetailContactAgentFactory {

        protected val layoutRes = R.layout.standalone_contact_agent

        /**
         * The builder calls run in this order on the caller's list, after the header and lead form
         * section that buildFormFields has already added.
         */
        private fun addStandaloneSections(uiModel: ContactAgentUiModel, sections: ArrayList<ViewModule>) {
            val section = ContactAgentLeadSection(this, uiModel, true, tracker)
            val changeListener = ContactAgentUiChangeListener(uiModel)
            ContactAgentSectionBuilder.addContactSection(sections, section, changeListener, uiModel, null, tracker)
            ContactAgentSectionBuilder.addStatus(sections, section, uiModel)
            ContactAgentSectionBuilder.addSecondarySection(sections, section, changeListener, uiModel, null, tracker)
            ContactAgentSectionBuilder.addErrors(sections, changeListener, uiModel)
        }

        /**
         * Returns a listener only when the contact list has both a non-empty email and a non-empty
         * phone. For example, an email with a null phone gives null, and no ContactClickSection is
         * added.
         */
        private fun buildClickListener(layoutModel: LeadFormContactLayoutModel, tracker: ContactAgentAnalyticTracker): View.OnClickListener? {
            val email = layoutModel.contactList?.email
            val phone = layoutModel.contactList?.phone

            return if (StringUtils.isNotNullOrEmpty(email) && StringUtils.isNotNullOrEmpty(phone)) {
                View.OnClickListener {
                    ListingFormatter.showDialog(this@StandaloneContactAgentView.rootView!!.context, email, phone, tracker)
                }
            } else null
        }

        override fun createView(container: ViewGroup, inflater: LayoutInflater): View? {
            val view: View? = inflater.inflate(layoutRes, container, false)
            // Here the root itself is the ReflowLayout, so sections are bound straight into the
            // root view.
            rootView = view as? ReflowLayout
            leadFormView = rootView
            return rootView
        }

        override fun updateModel(uiModel: ContactAgentUiModel) {
            presenter.updateModel(uiModel)
        }

        override fun buildFormFields(uiModel: ContactAgentUiModel): List<ViewModule> {
            val sections = ArrayList<ViewModule>(6)
            ContactAgentSectionBuilder.addHeader(sections, uiModel)
            ContactAgentSectionFactory.leadFormSection(this, uiModel, tracker)?.let { sections.add(it) }
            addStandaloneSections(uiModel, sections)
            // The email is taken only when the layout is a LeadFormContactLayoutModel; for any
            // other layout null is passed to isValidInput.
            val validInput = presenter.isValidInput((uiModel.layoutModel as? LeadFormContactLayoutModel)?.contactList?.email)
            // All three must hold: the email passes the presenter's check, the form is hidden and
            // the user is pre-qualified.
            if (validInput && uiModel.isHidden && uiModel.isPreQualified) {
                buildClickListener(uiModel.layoutModel as LeadFormContactLayoutModel, tracker)?.apply {
                    sections.add(ContactClickSection(this))
                }
            }

            return sections
        }
    }

    /**
     * Variant used inside a dialog. It forwards dismissDialog and showProgress to the standalone
     * contract, and it builds primary and alternate sections in place of contact and secondary
     * ones.
     */
    class StandaloneLeadFormContactAgentView(
        tracker: ContactAgentAnalyticTracker,
        private val standaloneLeadFormViewContract: StandaloneLeadFormViewContract,
        private val communityFormModel: CommunityFormModel?
    ) : AbstractContactAgentView(tracker), StandaloneLeadFormFactory {

        protected val layoutRes = R.layout.standalone_contact_agent

        override fun createView(container: ViewGroup, inflater: LayoutInflater): View? {
            val view: View? = inflater.inflate(layoutRes, container, false)
            rootView = view as? ReflowLayout
            leadFormView = rootView
            return rootView
        }

        override fun dismissDialog() {
            standaloneLeadFormViewContract.dismissDialog()
        }

        override fun buildFormFields(uiModel: ContactAgentUiModel): List<ViewModule> {
            val sections = ArrayList<ViewModule>(6)
            ContactAgentSectionBuilder.addHeader(sections, uiModel)
            // The lead form section is only tried for contact layouts; every other layout skips
            // it.
            if (uiModel.layoutModel is LeadFormContactLayoutModel) {
                ContactAgentSectionFactory.leadFormSection(this, uiModel, tracker)?.let { sections.add(it) }
            }
            
            // With no community form model, both the form id and the form title are passed as
            // null.
            val section = StandaloneLeadFormSection(this,
                    communityFormModel?.formId,
                    communityFormModel?.formTitle,
                    uiModel,
                    tracker)
            val changeListener = ContactAgentUiChangeListener(uiModel)
            // The dismissDialog method reference lets the primary and alternate sections close the
            // hosting dialog through the contract.
            ContactAgentSectionBuilder.addPrimarySection(sections, section, changeListener, uiModel, communityFormModel, tracker,
                    standaloneLeadFormViewContract::dismissDialog)
            ContactAgentSectionBuilder.addStatus(sections, section, uiModel)
            ContactAgentSectionBuilder.addAltSection(sections, section, changeListener, uiModel, communityFormModel, tracker,
                    standaloneLeadFormViewContract::dismissDialog)
            ContactAgentSectionBuilder.addErrors(sections, changeListener, uiModel)
            return sections
        }

        override fun showProgress(visibility: Int) {
            standaloneLeadFormViewContract.showProgress(visibility)
        }
    }

    /**
     * Community variant: it uses the detail layout and can append a rentals report section when
     * the listing is eligible.
     */
    class CommunityContactAgentView(
            tracker: ContactAgentAnalyticTracker,
            private val communityFormModel: CommunityFormModel?,
            private val rentalsReportListingModel: RentalsReportListingModel?
    ) : AbstractContactAgentView(tracker), CommunityContactAgentFactory {

        protected val layoutRes = R.layout.detail_module_contact_agent

        /**
         * The contact section is added unless the layout is a contact layout whose contactModel is
         * already set. A contact layout with null contactModel adds it, any other layout type adds
         * it, and a contact layout with a contactModel skips it.
         */
        private fun addLeadSections(uiModel: ContactAgentUiModel, sections: ArrayList<ViewModule>) {
            val section = PropertyContactAgentSection(this, uiModel, tracker)
            val changeListener = ContactAgentUiChangeListener(uiModel)

            val layoutModel = uiModel.layoutModel
            if (layoutModel is LeadFormContactLayoutModel) {
                if (layoutModel.contactModel == null) {
                    ContactAgentSectionBuilder.addContactSection(sections, section, changeListener, uiModel, communityFormModel, tracker)
                }
            } else {
                ContactAgentSectionBuilder.addContactSection(sections, section, changeListener, uiModel, communityFormModel, tracker)
            }

            ContactAgentSectionBuilder.addStatus(sections, section, uiModel)
            ContactAgentSectionBuilder.addSecondarySection(sections, section, changeListener, uiModel, communityFormModel, tracker)
            ContactAgentSectionBuilder.addErrors(sections, changeListener, uiModel)
        }

        override fun createView(container: ViewGroup, inflater: LayoutInflater): View? {
            val view: View? = inflater.inflate(layoutRes, container, false)
            rootView = view as? LinearLayout
            leadFormView = rootView?.findViewById<ReflowLayout>(R.id.contact_panel)
            return rootView
        }

        override fun buildFormFields(uiModel: ContactAgentUiModel): List<ViewModule> {
            val sections = ArrayList<ViewModule>(6)
            ContactAgentSectionBuilder.addHeader(sections, uiModel)
            // Unlike the detail variant, the eligibility header is added for every contact layout
            // regardless of isHidden.
            if (uiModel.layoutModel is LeadFormContactLayoutModel) {
                sections.add(ContactSectionHeader(ContactAgentEligibility.headerText(uiModel.layoutModel)))
                ContactAgentSectionFactory.contactSection(this, uiModel, tracker)?.let { sections.add(it) }
            }
            addLeadSections(uiModel, sections)
            // The report is appended last and needs both eligibility and a non-null
            // rentalsReportListingModel.
            if (ContactAgentEligibility.isEligible(uiModel.layoutModel) && rentalsReportListingModel != null) {
                val listingTitle = uiModel.listing.title
                sections.add(RentalsReportSection(listingTitle, rentalsReportListingModel))
            }
            return sections
        }
    }

    /**
     * Base ContactAgentView implementation provides common view logic to prevent duplication across view implementations
     * - ContactAgentSection handling and delegation
     * - Common ContactAgentFactory implementation
     */
    abstract class AbstractContactAgentView(
            val tracker: ContactAgentAnalyticTracker
    ) : ContactAgentView {

        // ModuleConnector for hosted `ContactAgentSections`
        var hostConnector: ModuleHost? = null
            /**
             * Only setContactAgentModule assigns this; outside code can read it but not change it.
             */
            private set

        // View scaffolding containing `ContactAgentSection` containers, defined by layout id
        protected var rootView: ViewGroup? = null

        // Dynamic view that contains `ContactAgentSection` containers
        protected var leadFormView: ViewGroup? = null

        // ModuleManager for coordinating ContactAgentSections' lifecycles and communication
        private var moduleManager: ModuleManager? = null

        // Saved bundle for restoration after a configuration change
        private var savedInstanceBundle: Bundle? = null

        /**
         * False while bindWithState binds sections; runWhenBound and ensureViewBound read it to
         * tell whether moduleSections is ready.
         */
        private var isViewBound = false
        /**
         * Actions queued by runWhenBound before the first bind. They are run after each bind and
         * are not removed then; only onShown empties the list.
         */
        private val delayedRunnableActions: MutableList<Runnable> = mutableListOf()

        // Current Sections, used for clean up after hiding the dialog
        private val moduleSections: MutableList<ViewModule> = ArrayList()

        /**
         * Disabled lead forms only show their message, other forms show the sections built by the view
         */
        private fun buildSections(uiModel: ContactAgentUiModel): List<ViewModule> {
            // A disabled layout replaces every section the variant would build with a single
            // message section.
            val layoutModel = uiModel.layoutModel
            if (layoutModel is LeadFormDisabledLayoutModel) {
                return listOf(DisabledLeadFormSection(layoutModel.message))
            }
            return buildFormFields(uiModel)
        }

        /**
         * Update view for preserving the latest state
         */
        override fun bindWithState(uiModel: ContactAgentUiModel, savedInstanceState: Bundle?) {
            // A non-null bundle replaces the stored one, while a null bundle (as passed from the
            // tab listener) keeps the previous bundle for restoration.
            savedInstanceState?.apply {
                savedInstanceBundle = this
            }
            // A fresh ModuleManager is made on each bind when a host is set; with no host the
            // previous manager, possibly null, is reused.
            hostConnector?.let {
                moduleManager = ModuleManager(it, savedInstanceBundle)
            }

            // Reset view lifecycle state before binding
            this@AbstractContactAgentView.isViewBound = false
            leadFormView?.apply {
                // Bound sections are appended, not replaced, so callers clear the list with
                // onShown before binding again, as the tab listener does. With no manager or no
                // leadFormView nothing is added.
                moduleSections.addAll(moduleManager?.bind(buildSections(uiModel), this) ?: emptyList())
            }
            this@AbstractContactAgentView.isViewBound = true

            // Runs every queued action once binding ends; the queue stays filled until onShown
            // clears it.
            if (delayedRunnableActions.isNotEmpty()) {
                delayedRunnableActions.forEach { runnable: Runnable -> runnable.run() }
            }
        }

        /**
         * Bind the current Model to the UI
         */
        override fun bindUiModel(uiModel: ContactAgentUiModel) {
            // Tabs are only built when the model asks for them and the form is not tour-only.
            if (!uiModel.showTabs || uiModel.isTourOnly)
                return

            // A layout without the tab selector simply gets no tabs.
            val tabLayout = rootView?.findViewById<TabLayout>(R.id.lead_form_selector_tab_layout) ?: return
            // The schedule tab uses the model's scheduleTour text when present, falling back to
            // the string resource.
            val tabSchedule = uiModel.scheduleTour?.text ?: tabLayout.resources.getString(R.string.tab_schedule_tour)
            val tabRequest = tabLayout.resources.getString(R.string.tab_request_info)

            with(tabLayout) {
                // The tabs are told apart by tag rather than text, because the schedule label can
                // come from the model.
                addTab(newTab().apply {
                    text = tabSchedule
                    tag = TAB_TAG_SCHEDULE_TOUR
                })
                addTab(newTab().apply {
                    text = tabRequest
                    tag = TAB_TAG_REQUEST_INFO
                })
                visibility = View.VISIBLE
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    // Selecting a tab tracks it, switches the model, then clears the old sections
                    // (onShown), rebuilds them from the updated model and broadcasts a button
                    // rebind (onHidden).
                    override fun onTabSelected(tabSelected: TabLayout.Tab?) {
                        tabSelected?.apply {
                            // Any tab without the schedule tag is treated as request info.
                            if (tag == TAB_TAG_SCHEDULE_TOUR) {
                                trackTab(uiModel, tabSchedule)
                                uiModel.selectScheduleTour()
                            } else {
                                trackTab(uiModel, tabRequest)
                                uiModel.selectRequestInfo(true)
                                uiModel.resetTab()
                            }
                            // onShown must come first: it drops the old manager and sections so
                            // that bindWithState does not append a second copy of the form.
                            onShown()
                            bindWithState(uiModel, null)
                            onHidden()
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        // Unselect and reselect only refresh the tab styling; they do not rebuild
                        // sections.
                        SpannableUtils.refreshTabs(tabLayout)
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                        SpannableUtils.refreshTabs(tabLayout)
                    }
                })
            }
        }

        /**
         * Tracks analytics of tab that is selected
         */
        private fun trackTab(uiModel: ContactAgentUiModel, tabName: String) {
            // Sends a PDP-state event named from the tab label, so a label "X" yields "pdp bottom
            // form:X tab", tagged with the listing id.
            Analytics.instance().let {
                it.state(PdpAnalyticsTracker.ANALYTIC_STATE_PDP)
                        .event("pdp bottom form:$tabName tab")
                        .withListingId(uiModel.listing.id).send()
            }
        }

        /**
         * Runs the action at once if sections are bound; otherwise it is queued for the end of the
         * next bindWithState.
         */
        override fun runWhenBound(runnable: Runnable) {
            if (isViewBound) runnable.run()
            else delayedRunnableActions.add(runnable)
        }

        override fun setContactAgentModule(moduleConnector: ModuleHost?) {
            hostConnector = moduleConnector
        }

        /**
         * Throws IllegalStateException from error() when called during or before binding;
         * leadFormContact and setContactInfoEnabled call it before reading moduleSections.
         */
        fun ensureViewBound() {
            if(!isViewBound) {
                error("Dispatch action during view binding, please call safeDispatch()")
            }
        }


        /**
         * Broadcasts a request to rebind the request info button
         */
        override fun onHidden() {
            // The broadcast is only sent when there is a root view with a context; receivers
            // listen for this action string through LocalBroadcastManager.
            rootView?.apply {
                this.context?.apply {
                    val intent = Intent("intent.action.RebindRequestInfoButton")
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                }
            }
        }

        /**
         * Clear the bound sections and their module manager
         */
        override fun onShown() {
            // Clears the bound sections from leadFormView, then empties the queue and section list
            // and drops the manager. getRequestInfoButton returns null until the next bind.
            moduleManager?.clear(leadFormView)
            delayedRunnableActions.clear()
            moduleSections.clear()
            moduleManager = null
        }

        /**
         * @return Request Info belonging to the `ContactAgentModule`
         */
        override fun getRequestInfoButton(): RequestInfoButton? {
            // Null whenever no manager exists, for example before the first bind or after onShown.
            return moduleManager?.getRequestInfoButton()
        }

        /**
         * Returns the lead contact of the first `ContactLeadFormSection`
         */
        override fun leadFormContact(): LeadFormContactModel? {
            ensureViewBound()
            moduleSections.forEach {
                // Returns from the first matching section; later matches are ignored, and if none
                // matches the method returns null.
                if (it is ContactLeadFormSection) return it.leadFormContact()
            }
            return null
        }

        /**
         * Displays error messages on the form and their respective fields
         */
        override fun showErrors(errorObjects: List<Any>) {
            // Entries that are not SubmitLeadError are dropped; each error section receives the
            // filtered list, which may be empty.
            moduleSections.forEach { (it as? ContactErrorSection)?.showErrors(errorObjects.filterIsInstance<SubmitLeadError>()) }
        }

        override fun showFieldErrors(errorObjects: List<Any>) {
            // Same filtering as showErrors, but the sections use showErrorsAndFocus for
            // field-level errors.
            moduleSections.forEach { (it as? ContactErrorSection)?.showErrorsAndFocus(errorObjects.filterIsInstance<SubmitLeadError>()) }
        }

        /**
         * Notifies ContactAgentSections that the lead has been submitted
         */
        override fun submitLead(positionType: SubmitLeadPositionType) {
            // Only sections that implement LeadSubmitCallback are notified; all others are
            // skipped.
            moduleSections.forEach { (it as? LeadSubmitCallback)?.onLeadSubmitted(positionType) }
        }

        /**
         * Propagate `ContactInfo` data back to sections
         */
        override fun updateContactInfo(contactInfo: ContactInfo, populateTourInfo: Boolean) {
            // populateTourInfo is passed on unchanged to every ContactInfoSection.
            moduleSections.forEach { (it as? ContactInfoSection)?.updateContactInfo(contactInfo, populateTourInfo) }
        }

        override fun updateContactInfo(contactInfo: ContactInfo) {
            // Single-argument form: each ContactInfoSection is updated without the tour flag.
            moduleSections.forEach { (it as? ContactInfoSection)?.updateContactInfo(contactInfo) }
        }

        /**
         * Propagate enabled state to `ContactInfoSection`s
         */
        override fun setContactInfoEnabled(enabled: Boolean) {
            // Must run after binding; otherwise ensureViewBound throws before any section is
            // touched.
            ensureViewBound()
            moduleSections.forEach { (it as? ContactInfoSection)?.setContactInfoEnabled(enabled) }
        }

        companion object {
            /**
             * Tab tags compared in onTabSelected; only the schedule tag is checked, and any other
             * tag selects request info.
             */
            private const val TAB_TAG_SCHEDULE_TOUR = "lead_form_tab_schedule_tour"
            private const val TAB_TAG_REQUEST_INFO = "lead_form_tab_request_info"
        }
    }
}
