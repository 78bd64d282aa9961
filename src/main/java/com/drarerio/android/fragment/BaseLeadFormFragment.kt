/*
 * Shows a lead form as a frameless dialog so users can contact whoever is listed for a property.
 * onCreate reads a ContactAgentUiModel from the arguments, and onViewCreated either builds the
 * form at once or first fetches its layout from the property's leadFormUrl and maps the response
 * into a new model. setUpLeadForm asks the subclass for a module, adds it to the form container
 * through a ModuleManager, and wires a floating request-info button that mirrors the module's
 * embedded one. The tagged fetch is cancelled in onDestroyView, and the app-wide lead form flag is
 * set in onCreate and cleared in onDestroy.
 */
package com.drarerio.android.fragment

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import contactrequest.ContactAgentStrings
import contactrequest.RequestInfoParams
import requestinfo.RequestInfoButtonStyler
import contactagent.ContactAgentEligibility
import com.drarerio.android.R
import com.drarerio.android.DrarerioApplication
import com.drarerio.android.analytics.PropertyAnalytics
import com.drarerio.android.analytics.ViewAnalytics
import com.drarerio.android.module.ModuleManager
import com.drarerio.android.module.contactAgent.ContactAgentModule
import com.drarerio.android.module.contactAgent.ContactAgentSource
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.android.module.contactAgent.LeadFormResponseMapper
import com.drarerio.android.module.contactAgent.LeadFormTracker
import com.drarerio.android.module.contactAgent.TrackStateLocation
import com.drarerio.android.module.ModuleContext
import com.drarerio.android.network.Callback
import com.drarerio.android.network.LeadFormQuery
import com.drarerio.android.network.DrarerioNetwork
import com.drarerio.android.network.api.graphql.services.LeadFormServiceWrapper
import com.drarerio.android.network.api.params.SubmitLeadPositionType
import com.drarerio.android.network.exceptions.AuthFailureException
import com.drarerio.android.popups.LocationToast
import com.drarerio.android.ui.RequestInfoButton
import com.drarerio.android.ui.SlideableScrollView
import com.drarerio.android.utils.SpannableUtils
import com.drarerio.android.view.helper.pdp.floatingcontroller.FloatingButtonController
import com.drarerio.android.view.helper.requestinfo.RequestInfoFlags
import com.drarerio.core.analytics.TrackingHelper
import com.drarerio.kotlincore.model.ContactAgentPropertyInfoModel

/**
 * This class holds code that is shared between multiple lead form implementations.  Roughly, a 'lead form' is a form
 * that allows users to reach out to an agent, broker, lead source, or whatever entity is listed as the property contact.
 */
abstract class BaseLeadFormFragment : DialogFragment() {

    /**
     * Assigned in onCreateView, so setProgressVisible must not be called before the view exists.
     */
    private lateinit var mProgressBar: View
    lateinit var mScrollView: SlideableScrollView
    /**
     * Only assigned when the standalone module exposes an embedded button; updateButtonText checks
     * isInitialized and does nothing otherwise.
     */
    lateinit var mRequestInfoButtonController: FloatingButtonController
    /**
     * Filled in onCreate from the arguments and may be replaced in onViewCreated by the model
     * mapped from the fetched layout. If the arguments carry neither parcelable, the first read
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mContactAgentUiModel: ContactAgentUiModel
    val contactAgentUiModel: ContactAgentUiModel
        get() = mContactAgentUiModel
    /**
     * Built in setUpLeadForm before the button controller, so it is already set whenever
     * updateButtonText reaches the controller.
     */
    private var mRequestInfoTextResourceProvider: RequestInfoParams? = null
    private var mStandaloneModule: ContactAgentModule? = null
    /**
     * Both locations are passed unchanged to LeadFormTracker, so they must be set before the view
     * is created to be tracked; null is accepted.
     */
    private var leadFormLocation: ContactAgentSource? = null
    private var propertyCardLocation: TrackStateLocation? = null

    /**
     * Called in init so the style is in place before onCreateDialog builds the dialog.
     */
    init {
        setStyle(STYLE_NO_FRAME, 0)
    }

    private fun trackViewState() {
        // onResume can run before a model exists, so tracking is skipped rather than reading an
        // unset model.
        if (!this::mContactAgentUiModel.isInitialized) {
            return
        }
        TrackingHelper.newStateEvent()
            .setPageInfo(PropertyAnalytics.formatPropertyId(getPropertyId()), "pdp", "standalone lead form")
            .setState(ANALYTIC_STATE_STANDALONE_LEAD_FORM)
            .setActivityClass(requireActivity().javaClass).setTrackingData(mContactAgentUiModel.propertyInfo().trackingData()).send()
    }

    /**
     * Styles the floating button from the layout's eligibility and routes its clicks to element
     * tracking and to a PDP_OVERLAY lead submission on the standalone module. It also feeds scroll
     * events to the controller and copies the embedded button's enabled state and text onto the
     * floating one.
     */
    private fun setupRequestInfoButtons(controller: FloatingButtonController, floatingButton: RequestInfoButton,
                                        embeddedButton: RequestInfoButton,
                                        savedInstanceState: Bundle?) {
        RequestInfoButtonStyler.style(
            floatingButton,
            ContactAgentEligibility.from(mContactAgentUiModel.layoutModel())
        )

        controller.setEmbeddedButton(embeddedButton)
        controller.setStickyEnabled(true)
        controller.setOnRequestInfoClickListener { v: View ->
            trackElementClick("bottom sticky button:${ViewAnalytics.elementName(v)}")
            mStandaloneModule?.onLeadSubmitted(SubmitLeadPositionType.PDP_OVERLAY)
        }
        mScrollView.addScrollListener(controller)

        // The listener removes itself first, so it runs for one frame only. Returning false
        // cancels that frame's draw, so the next frame shows either the refreshed button
        // visibility or the restored scroll position.
        embeddedButton.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                embeddedButton.viewTreeObserver.removeOnPreDrawListener(this)
                // Example: if the floating button is not shown yet, visibility is recomputed and
                // this frame is skipped. On a restore with the button shown, the scroll position
                // is restored instead. A fresh start draws normally.
                return if (!floatingButton.isDisplayed()) {
                    controller.refreshVisibility()
                    false
                } else if (savedInstanceState != null) {
                    mScrollView.restoreScrollPosition()
                    false
                } else {
                    true
                }
            }
        })
        floatingButton.isEnabled = embeddedButton.isEnabled
        floatingButton.text = embeddedButton.text
    }

    /**
     * The request-info texts must be created before the controller. updateButtonText relies on
     * them once the controller exists.
     */
    private fun setUpLeadForm(view: View, savedInstanceState: Bundle?) {

        mRequestInfoTextResourceProvider = RequestInfoParams.create(
            ContactAgentStrings.requestInfoTexts(mContactAgentUiModel, view.context),
            getPropertyId(),
            mContactAgentUiModel.propertyInfo().requestInfoConfig()
        )

        val floatingRequestInfoButton = view.findViewById<RequestInfoButton>(R.id.detail_floating_request_info_button)

        // savedInstanceState is handed to the ModuleManager so the added modules can restore their
        // own state.
        val moduleManager = ModuleManager(ModuleContext.from(this), savedInstanceState)
        val modules = mutableListOf<ContactAgentModule>()

        // The subclass may return null. In that case no module is added, the floating button keeps
        // its layout visibility and the controller stays unassigned.
        mStandaloneModule = createStandaloneModule()

        mStandaloneModule?.let {
            modules.add(it)
            val embeddedRequestInfoButton = it.getRequestInfoButton()
            if (embeddedRequestInfoButton != null) {
                mRequestInfoButtonController = FloatingButtonController(view, ContactAgentEligibility.from(mContactAgentUiModel.layoutModel()), floatingRequestInfoButton)
                setupRequestInfoButtons(mRequestInfoButtonController, floatingRequestInfoButton,
                        embeddedRequestInfoButton, savedInstanceState)
                floatingRequestInfoButton.visibility = View.VISIBLE
            } else {
                // Without an embedded button there is nothing for the floating one to mirror, so
                // it is hidden.
                floatingRequestInfoButton.visibility = View.GONE
            }
        }

        val formContainer = view.findViewById<ViewGroup>(R.id.agent_form_container)
        moduleManager.addModules(modules, formContainer)
        // Runs only after the modules are added, so a form view is tracked only when the form was
        // actually built.
        trackLeadFormEvent()
    }

    protected abstract fun createStandaloneModule(): ContactAgentModule?

    private fun getPropertyId(): String {
        return mContactAgentUiModel.propertyInfo().propertyId()
    }

    /**
     * In landscape the activity window is set to adjust nothing for the soft keyboard. Portrait
     * keeps the activity's existing mode.
     */
    private fun adjustSoftInputForOrientation() {
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requireActivity().also { activity ->
                activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }
        }
    }

    private fun trackLeadFormEvent() {
        // A model that is neither a request-info form nor a contact-agent form records no view
        // event.
        if (mContactAgentUiModel.isRequestInfoForm()) {
            LeadFormTracker.trackRequestInfoFormView(leadFormLocation, propertyCardLocation)
        } else if (mContactAgentUiModel.isContactAgentForm()) {
            LeadFormTracker.trackContactAgentFormView(leadFormLocation, propertyCardLocation)
        }
    }

    fun setLeadFormLocation(leadFormLocation: ContactAgentSource?) {
        this.leadFormLocation = leadFormLocation
    }

    fun setPropertyCardLocation(propertyCardLocation: TrackStateLocation?) {
        this.propertyCardLocation = propertyCardLocation
    }

    /**
     * The title is replaced only for request-info forms, and the guard avoids reading an unset
     * model. The navigation button hides the keyboard before dismissing, so it does not stay open
     * over the screen below.
     */
    protected open fun setUpToolbar(toolbar: Toolbar) {
        if (this::mContactAgentUiModel.isInitialized && mContactAgentUiModel.isRequestInfoForm()) {
            toolbar.title = (ContactAgentStrings.formTitle(mContactAgentUiModel.layoutModel(), requireContext()))
        }
        toolbar.setNavigationOnClickListener { v: View? ->
            SpannableUtils.hideKeyboardFromView(toolbar)
            dismiss()
        }
    }

    fun setProgressVisible(visible: Boolean) {
        mProgressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The same status selects both the button text and the flags. Example: a status maps to its
     * text through the provider and to its flags through RequestInfoFlags.fromState.
     */
    fun updateButtonText(status: Int) {
        if (::mRequestInfoButtonController.isInitialized) {
            mRequestInfoButtonController.updateButtonState(
                mRequestInfoTextResourceProvider?.textFor(status)?.resolve(requireContext()),
                RequestInfoFlags.fromState(status)
            )
        }
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        adjustSoftInputForOrientation()
        val args = arguments
        if (args != null) {
            val bundledContactAgentModel = args.getParcelable<ContactAgentUiModel>("com.drarerio.android.contact_agent_model")
            val propertyInfoModel = args.getParcelable<ContactAgentPropertyInfoModel>("com.drarerio.android.contact_agent_property_info_model")
            // When both parcelables are present, the property-info model is assigned second, so it
            // wins over the bundled UI model.
            bundledContactAgentModel?.also { it ->
                mContactAgentUiModel = it
            }
            propertyInfoModel?.also { it ->
                mContactAgentUiModel = ContactAgentUiModel(it)
            }
        }
        // Paired with the reset in onDestroy, so the flag stays true for as long as the fragment
        // exists.
        DrarerioApplication.setLeadFormVisible(requireContext(), true)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.LeadFormDialogStyle)

        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The keyboard starts hidden, and the dialog resizes when the keyboard opens so the
            // form can still be scrolled.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.lead_request_fragment, container, false)
        mScrollView = view.findViewById<SlideableScrollView>(R.id.agent_form_scrollView)
        mProgressBar = view.findViewById(R.id.progress_bar)
        return view
    }

    override fun onDestroyView() {
        // Cancels the layout fetch tagged in onViewCreated, so its callbacks cannot touch views
        // that have been torn down.
        DrarerioNetwork.cancelAllRequestsByTag(STANDALONE_LEAD_FORM_REQUEST_TAG)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        DrarerioApplication.setLeadFormVisible(requireContext(), false)
    }

    override fun onPause() {
        // Hides the keyboard for whatever view holds focus in the activity before the fragment
        // pauses.
        SpannableUtils.hideSoftKeyboard(requireActivity(), requireActivity().currentFocus)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        trackViewState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.lead_form_tool_bar)

        // A layout model means the form can be built straight away. Without one, the layout is
        // fetched first, and the toolbar and form are only set up once the response has been
        // mapped.
        if (mContactAgentUiModel.layoutModel() != null) {
            setUpToolbar(toolbar)
            setUpLeadForm(view, savedInstanceState)
        } else {
            // An empty or null URL leaves nothing to fetch, so only the error toast is shown.
            if (!TextUtils.isEmpty(mContactAgentUiModel.propertyInfo().leadFormUrl())) {
                mContactAgentUiModel.propertyInfo().leadFormUrl()?.let { leadFormUrl ->
                    LeadFormServiceWrapper.getLeadForm(leadFormUrl)
                            .also { it.setRequestTag(STANDALONE_LEAD_FORM_REQUEST_TAG) }
                            .enqueue(object : Callback<LeadFormQuery.Data> {
                        override fun onResponse(response: LeadFormQuery.Data) {
                            setProgressVisible(false)
                            // The mapper starts from the current model. A null result shows the
                            // error toast and leaves the form unbuilt.
                            LeadFormResponseMapper(mContactAgentUiModel)
                                    .map(response)?.also {model ->
                                        mContactAgentUiModel = model
                                        setUpToolbar(toolbar)
                                        setUpLeadForm(view, savedInstanceState)
                                    } ?: LocationToast(requireContext()).show(R.string.general_error)
                        }

                        override fun onError(exception: Throwable) {
                            setProgressVisible(false)
                            LocationToast(requireContext()).show(R.string.general_error)
                        }

                        // An auth failure is handled like any other error: the spinner is hidden
                        // and a toast is shown, with no login step.
                        override fun onAuthErrorRequiringLogin(exception: AuthFailureException) {
                            setProgressVisible(false)
                            LocationToast(requireContext()).show(R.string.general_error)
                        }
                    })
                    // The spinner is shown once the request is queued. Every callback path hides
                    // it again.
                    setProgressVisible(true)
                }
            } else {
                LocationToast(requireContext()).show(R.string.general_error)
            }
        }
    }

    companion object {

        /**
         * The same tag is set on the request and used to cancel it in onDestroyView.
         */
        private const val STANDALONE_LEAD_FORM_REQUEST_TAG = "standalone_lead_form_request_tag"
        /**
         * The state name is built once from this class and the "trackState" label, and
         * trackViewState sends it.
         */
        @JvmField
        val ANALYTIC_STATE_STANDALONE_LEAD_FORM: String = TrackingHelper.createStateName(BaseLeadFormFragment::class.java, "trackState")
        const val TAG_DIALOG = "lead_form_dialog_tag"

        /**
         * Only the UI model key is written here. The property-info key that onCreate also reads
         * must be supplied by other callers.
         */
        fun createArguments(contactAgentUiModel: ContactAgentUiModel): Bundle {
            return Bundle().also {
                it.putParcelable("com.drarerio.android.contact_agent_model", contactAgentUiModel)
            }
        }
    }

    /**
     * Receives the sticky button's element name prefixed with "bottom sticky button:".
     */
    protected abstract fun trackElementClick(elementDetails: String)
}
