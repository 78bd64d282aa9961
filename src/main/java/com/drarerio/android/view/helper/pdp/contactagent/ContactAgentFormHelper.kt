/*
 * Builds a contact-agent lead form inside the inflated FormGridLayout and turns what the user
 * enters into ContactInfo input lists. The ContactAgentSectionBuilder presenter is attached in
 * onViewCreated and works through the LeadFormView and section interfaces implemented here. The
 * add* methods inflate text fields, checkboxes, spinners, checkbox groups, segmented groups, a
 * link button and a date/time picker, and record each input in a typed wrapper list.
 * collectFormInputs later walks those lists in a fixed order to validate, mark errors and append
 * component inputs. showSubmitErrors maps returned errors back onto fields by component id.
 * Answers are saved to and restored from an activity-scoped UserInputViewModel, so onCreate,
 * onCreateView and onViewCreated must all run before any add* call.
 */
package com.drarerio.android.view.helper.pdp.contactagent

import ae.CheckBoxAnswer
import ae.MultiValueAnswer
import ae.TextAnswer
import ae.UserInputViewModel
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.telephony.PhoneNumberUtils
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.GridLayout
import androidx.lifecycle.ViewModelProvider
import b9.FormCheckBoxGroupWrapper
import b9.FormCheckBoxWrapper
import b9.FormEditTextWrapper
import b9.FormSegmentedControlGroupWrapper
import b9.FormSpinnerWrapper
import b9.ScheduleSelectWrapper
import com.drarerio.android.R
import com.drarerio.android.DrarerioApplication
import com.drarerio.android.activity.UrlForwardingActivity
import com.drarerio.android.contactagent.view.LeadFormCheckBox
import com.drarerio.android.contactagent.view.LeadFormCheckBoxGroup
import com.drarerio.android.contactagent.view.LeadFormSegmentedControlGroup
import com.drarerio.android.module.BaseModule
import com.drarerio.android.module.contactAgent.ContactAgentAnalyticTracker
import com.drarerio.android.network.api.params.LeadFormBooleanComponentInput
import com.drarerio.android.network.api.params.LeadFormComponentInput
import com.drarerio.android.network.api.params.LeadFormMultiValueComponentInput
import com.drarerio.android.permissions.PermissionRequester
import com.drarerio.android.popups.LocationToast
import com.drarerio.android.txl3.datetimepicker.DateTimePicker
import com.drarerio.android.ui.FormEditText
import com.drarerio.android.ui.FormGridLayout
import com.drarerio.android.ui.LeadFormSpinner
import com.drarerio.android.utils.ExtrasUtils
import com.drarerio.android.view.helper.pdp.contactagent.presenter.ContactAgentSectionBuilder
import com.drarerio.core.preferences.shared.SharedPreferencesHelper
import com.drarerio.kotlincore.contactAgent.CommunityFormModel
import com.drarerio.kotlincore.contactAgent.LeadFormButtonComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormCheckboxComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormLongTextComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormMultiSelectOptionGroupComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormScheduleSelectComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormSingleSelectButtonGroupComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormSingleSelectOptionGroupComponentModel
import com.drarerio.kotlincore.contactAgent.LeadFormTextComponentModel
import com.drarerio.kotlincore.model.SubmitLeadError
import com.drarerio.kotlincore.utils.isNotNullOrEmpty
import de.LeadFormSpinnerModel
import java.util.Locale
import od.localizedContext
import contactsections.ContactErrorSection
import contactsections.ContactInfoSection
import contactinfo.ContactInfo
import yc.LeadFormView
import z8.ScheduleSelectAdapter
import z8.ScheduleSelectTourTypeAdapter
import zc.IntentHelper

/**
 * hasOneClickCheckBox and communityFormModel are only handed to the presenter.
 * isAdditionalComponent also goes to the presenter, and here it turns on the required-checkbox
 * checks that call requestInfoStateCallback.onRetry or hideContent.
 */
class ContactAgentFormHelper(
    private val leadFormComponentModels: List<LeadFormComponentModel>,
    private val hasOneClickCheckBox: Boolean,
    private val isAdditionalComponent: Boolean,
    private val requestInfoStateCallback: ContactAgentViewContract,
    private val requestInfoTypeChangeCallBack: ContactAgentMessageCallback,
    private val communityFormModel: CommunityFormModel?,
    private val analyticTracker: ContactAgentAnalyticTracker,
    private val leadFormDismissCallback: LeadFormCompletionCallback?
) : BaseModule(), LeadFormView, ContactInfoSection, ContactErrorSection {

    /**
     * Holds the hosting activity once setPermissionCallback has confirmed that it implements
     * PermissionRequester.
     */
    private var mPermissionCallback: PermissionRequester? = null

    /**
     * Created and attached at the end of onViewCreated; collectFormInputs uses it to validate text
     * fields, so it must exist before contact info is populated or validated.
     */
    private lateinit var presenter: ContactAgentSectionBuilder
    /**
     * Assigned only in addScheduleSelect. The tour-type tab listener touches it only when adapter
     * is a ScheduleSelectTourTypeAdapter, and that adapter is set in the same call, after the
     * picker is assigned.
     */
    private lateinit var dateTimePicker: DateTimePicker
    /**
     * Null until addScheduleSelect runs. The tour-type tab listener checks its type at click time,
     * so the segmented group and the picker can be added in either order.
     */
    private var adapter: DateTimePicker.Adapter? = null
    /**
     * Each list keeps its wrappers in the order the fields were added. collectFormInputs and
     * showSubmitErrors walk them in that order, and nothing in this class clears them, so every
     * add call appends.
     */
    private val formEditTextList = ArrayList<FormEditTextWrapper>()
    private val formCheckBoxList = ArrayList<FormCheckBoxWrapper>()
    private val formSpinnerList = ArrayList<FormSpinnerWrapper>()
    private val formCheckBoxGroupList = ArrayList<FormCheckBoxGroupWrapper>()
    private val formSegmentedControlGroupList = ArrayList<FormSegmentedControlGroupWrapper>()
    private val scheduleSelectList = ArrayList<ScheduleSelectWrapper>()
    /**
     * The inflated root view, cast in onViewCreated. Every add* method appends its view here, so
     * the fields appear in call order.
     */
    private lateinit var containerView: FormGridLayout
    private lateinit var inflater: LayoutInflater
    /**
     * Null until onViewCreated. addMessageField skips localization while it is null, and
     * addSpinnerField dereferences it with !! for optional spinners.
     */
    private var context: Context? = null
    /**
     * Shared with other users of the same activity through ViewModelProvider(requireActivity()),
     * so saved answers outlive this view and are read back when fields are rebuilt.
     */
    private lateinit var userInputViewModel: UserInputViewModel

    companion object {
        /**
         * Component id of the segmented group whose tab clicks switch the schedule picker between
         * tour types.
         */
        const val TOUR_TYPE_COMPONENT_ID = "tourType"
        /**
         * Value of the placeholder row placed at the top of each non-empty spinner.
         * collectFormInputs treats a selection with this value as no answer.
         */
        private const val SPINNER_TITLE_VALUE = "spinner_title"
        /**
         * Starting size of the list of checked values in a checkbox group. It only presizes the
         * ArrayList, which grows when more boxes are checked.
         */
        private const val checkBoxInitialCapacity = 4
    }

    /**
     * Keeps the inflater for the add* methods that inflate child views. The layout root must be a
     * FormGridLayout because onViewCreated casts it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View? {
        // Must be stored before any add* method runs, because several of them use this lateinit
        // inflater.
        this.inflater = inflater
        return inflater.inflate(R.layout.agent_section_contact_form, container, false)
    }

    override fun onCreate() {
        super.onCreate()
        // Using the activity as the ViewModelStoreOwner shares one UserInputViewModel across the
        // activity and keeps it through configuration changes.
        userInputViewModel = ViewModelProvider(requireActivity()).get(UserInputViewModel::class.java)
    }

    /**
     * Throws IllegalStateException when the given context does not implement PermissionRequester,
     * so hosting this module in any other activity fails in onViewCreated.
     */
    private fun setPermissionCallback(context: Context) {
        if (context is PermissionRequester) mPermissionCallback = context else {
            throw IllegalStateException("Activity ${context.javaClass.name} must implement ${PermissionRequester::class.java.name}")
        }
    }

    /**
     * The order matters: context, the permission check and containerView are set before the
     * presenter is created and attached, so everything the add* callbacks use is already in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context = requireActivity()
        setPermissionCallback(requireActivity())
        containerView = view as FormGridLayout
        presenter = ContactAgentSectionBuilder(
            leadFormComponentModels,
            hasOneClickCheckBox,
            isAdditionalComponent,
            communityFormModel
        )
        // Attaching is the last step, after every field the view callbacks need has been
        // initialised.
        presenter.attach(this)
    }

    /**
     * Only text fields are saved here; checkbox answers are saved in their change listeners.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        formEditTextList.forEach { formEditTextWrapper ->
            val textValue = formEditTextWrapper.editText().text.toString()
            // Empty text is skipped, so an answer saved earlier under that component id stays in
            // the view model. For example, a field the user cleared gets its previous text back
            // when it is restored.
            if (textValue.isNotEmpty()) {
                userInputViewModel.saveAnswer(
                    formEditTextWrapper.componentId(),
                    TextAnswer(formEditTextWrapper.componentId(), textValue)
                )
            }
        }
    }

    /**
     * Both saveValue and getValue delegate to ExtrasUtils with the hosting activity, so values are
     * stored against that activity and not against this module.
     */
    override fun saveValue(key: String, value: Any) {
        ExtrasUtils.putValue(requireActivity(), key, value)
    }

    override fun getValue(key: String): Any? {
        return ExtrasUtils.readValue(requireActivity(), key)
    }

    /**
     * GONE takes the whole form out of the layout instead of only hiding it.
     */
    override fun setFormVisible(visible: Boolean) {
        containerView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * With vertical set to false the fields are marked but focus does not move.
     */
    override fun showErrors(errorList: List<SubmitLeadError>) {
        showSubmitErrors(errorList, false)
    }

    /**
     * vertical also tells showSubmitErrors to move focus to each field it marks.
     */
    override fun showErrorsAndFocus(errorList: List<SubmitLeadError>) {
        // show errors inline and focus on the invalid fields
        showSubmitErrors(errorList, vertical = true)
    }

    /**
     * collectInvalidInputs is false, so invalid fields are never focused; showTextError decides
     * whether they are marked.
     */
    override fun populateContactInfo(contactInfo: ContactInfo, showTextError: Boolean) {
        collectFormInputs(contactInfo, false, showTextError)
    }

    /**
     * Passes true for both flags, so invalid required fields are marked and focused.
     */
    override fun validateContactInfo(contactInfo: ContactInfo) {
        collectFormInputs(contactInfo, true, true)
    }

    /**
     * addEditText has already restored a saved answer or the default. A non-empty firstName is
     * applied afterwards and so replaces it.
     */
    override fun addNameField(tcm: LeadFormTextComponentModel, firstName: String?) {
        val formEditText = addEditText(tcm)
        formEditText.editText.id = R.id.lead_form_field_name
        // A null or empty firstName leaves whatever addEditText put in the field.
        firstName?.takeIf { it.isNotEmpty() }?.let { formEditText.setText(it) }
        formEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES)
        formEditText.setAutofillHints(View.AUTOFILL_HINT_NAME)
    }

    /**
     * As with the name field, a non-empty email replaces the restored answer or the default.
     */
    override fun addEmailField(tcm: LeadFormTextComponentModel, email: String?) {
        val formEditText = addEditText(tcm)
        formEditText.editText.id = R.id.lead_form_field_email
        email?.takeIf { it.isNotEmpty() }?.let { formEditText.setText(it) }
        formEditText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        formEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES)
        formEditText.setAutofillHints(View.AUTOFILL_HINT_NAME)
    }

    /**
     * Text is formatted as it is typed, and a non-empty prefill is formatted for the US region;
     * for example "5551234567" becomes "(555) 123-4567".
     */
    override fun addPhoneField(tcm: LeadFormTextComponentModel, phone: String?) {
        val formEditText = addEditText(tcm)
        formEditText.editText.id = R.id.lead_form_field_phone
        formEditText.setInputType(InputType.TYPE_CLASS_PHONE)
        // The watcher is added before setText, so the prefilled value also goes through it.
        formEditText.editText.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        // If formatNumber returns null or an empty string, nothing is set and the restored value
        // or the default stays.
        phone?.takeIf { it.isNotEmpty() }?.let {
            PhoneNumberUtils.formatNumber(it, Locale.US.country)?.takeIf { it.isNotEmpty() }
        }?.let { formattedPhone -> formEditText.setText(formattedPhone) }
        formEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES)
        formEditText.setAutofillHints(View.AUTOFILL_HINT_NAME)
    }

    /**
     * The message default is compared with the English version of one_click_default_message. Only
     * an exact match is swapped for the string in the current locale; any other default is kept as
     * it is.
     */
    override fun addMessageField(tcm: LeadFormTextComponentModel) {
        val context = this.context
        // tcm.defaultValue is changed before addEditText reads it, so the swap must come first. A
        // saved answer still wins over the default inside addEditText.
        if (context != null && tcm.defaultValue?.isNotEmpty() == true) {
            // Copying the configuration and forcing Locale.ENGLISH gives a context whose getString
            // returns the English resource, whatever the device language is.
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(Locale.ENGLISH)
            val englishContext = context.createConfigurationContext(configuration)
            val englishMessage = englishContext.getString(R.string.one_click_default_message)
            // Replace the English default message with the localized one.
            if (tcm.defaultValue == englishMessage) {
                tcm.defaultValue = context.getString(R.string.one_click_default_message)
            }
        }
        // The fixed view id marks this field as the message field.
        val formEditText = addEditText(tcm)
        formEditText.editText.id = R.id.lead_form_field_message
    }

    override fun addTextField(tcm: LeadFormTextComponentModel) {
        addEditText(tcm)
    }

    /**
     * isChecked is set from isDefaultChecked after addCheckBox has applied any saved
     * CheckBoxAnswer, so the model default decides the starting state here.
     */
    override fun addCheckBoxField(tcm: LeadFormCheckboxComponentModel) {
        val checkBox = addCheckBox(tcm)
        checkBox.isChecked = tcm.isDefaultChecked
        checkBox.setRequired(tcm.isRequired)
        // When the box is checked and checkedLabel is non-null, that label is shown. Otherwise the
        // elvis falls through to uncheckedLabel, and if both are null the label stays as it is.
        checkBox.setOnCheckChangedListener { _, isChecked ->
            tcm.checkedLabel?.takeIf { isChecked }?.let { checkBox.setLabelText(it) }
                ?: tcm.uncheckedLabel?.let { checkBox.setLabelText(it) }
            userInputViewModel.saveAnswer(tcm.componentId, CheckBoxAnswer(tcm.componentId, isChecked))
            // The rescan below runs only for a required checkbox in an additional component; every
            // other checkbox stops after saving its answer.
            if (!checkBox.isRequired || !isAdditionalComponent) {
                return@setOnCheckChangedListener
            }
            // Every registered checkbox is rechecked, not only this one, so error marks stay right
            // when a form has several required boxes.
            var hasOneClickError = false
            for (wrapper in formCheckBoxList) {
                if (isOneClickUnchecked(wrapper.checkBox())) {
                    hasOneClickError = true
                    wrapper.checkBox().setErrorVisible(true)
                } else {
                    wrapper.checkBox().setErrorVisible(false)
                }
            }
            // isOneClickUnchecked already calls onRetry for each failing box, so onRetry can run
            // more than once for a single change. hideContent runs only when no required box is
            // left unchecked.
            if (hasOneClickError) {
                requestInfoStateCallback.onRetry()
            } else {
                requestInfoStateCallback.hideContent()
            }
        }
    }

    /**
     * Builds a non-required checkbox model with the fixed id "oneClickCheckbox", which
     * collectFormInputs reads to set one-click selection and leaves out of the boolean inputs.
     */
    override fun addOneClickCheckBox() {
        val context = DrarerioApplication.getInstance().localizedContext()
        val sharedPrefs = SharedPreferencesHelper.getInstance(context)
        val labelText = context.getString(R.string.enable_one_click)
        // isRequired is false, so this box never raises a required-field error.
        val tcm = LeadFormCheckboxComponentModel(
            componentId = "oneClickCheckbox",
            label = labelText,
            checkedLabel = labelText,
            uncheckedLabel = labelText,
            isDefaultChecked = sharedPrefs.isOneClickEnabled,
            isRequired = false
        )

        // The fixed view id is set on the checkbox itself after inflation.
        val checkBox = addCheckBox(tcm)
        checkBox.setCheckBoxId(R.id.lead_form_one_click_checkbox)
        // The checkbox is default checked unless we know the user has made a choice previously.
        val hasOneClickChoice = SharedPreferencesHelper.getInstance(checkBox.context).hasOneClickChoice
        val isOneClickEnabled = SharedPreferencesHelper.getInstance(checkBox.context).isOneClickEnabled
        // This overrides anything addCheckBox restored. With no recorded choice the box is
        // checked; after a choice, it follows isOneClickEnabled, so a stored false leaves it
        // unchecked.
        checkBox.isChecked = if (!hasOneClickChoice) true else isOneClickEnabled
        // Each toggle swaps the label, records that a choice was made, may step the flow back, and
        // saves the answer.
        checkBox.setOnCheckChangedListener { buttonView, isChecked ->
            val sharedPreferencesHelper = SharedPreferencesHelper.getInstance(buttonView.context)

            if (isChecked && tcm.checkedLabel.isNotEmpty()) {
                checkBox.setLabelText(tcm.checkedLabel)
            } else if (tcm.uncheckedLabel.isNotEmpty()) {
                checkBox.setLabelText(tcm.uncheckedLabel)
            }
            // The flag is only ever set to true here, so once set, later builds of this box follow
            // isOneClickEnabled.
            if (!sharedPreferencesHelper.hasOneClickChoice) {
                // Remember that the user has made a choice.
                sharedPreferencesHelper.hasOneClickChoice = true
            }

            // Checking the box again does not set isOneClickEnabled back to true in this listener.
            if (!isChecked) {
                // Disable one-click if the user has opted out one time.
                sharedPreferencesHelper.isOneClickEnabled = false
            }

            // Moves the flow to step 1 only when requestInfoStateCallback reports that it can
            // navigate back.
            if (requestInfoStateCallback.canNavigateBack()) {
                requestInfoStateCallback.setStep(1)
            }
            userInputViewModel.saveAnswer(tcm.componentId, CheckBoxAnswer(tcm.componentId, isChecked))
        }
    }

    /**
     * Only components of type "LINK" produce a button; a null model or any other type adds
     * nothing.
     */
    override fun addButton(tcm: LeadFormButtonComponentModel?) {
        tcm?.takeIf { it.type == "LINK" }?.let { component ->
            // Inflate button layout from XML and add to container.
            val componentContainer = inflater.inflate(
                R.layout.lead_form_button,
                containerView,
                false
            ) as Button
            componentContainer.text = component.text
            // The click either forwards inside the app or opens the URL externally, and then
            // tracks the click if the tracker allows it.
            componentContainer.setOnClickListener { view ->
                val context = view.context
                val uri = Uri.parse(component.url)
                // Relative or malformed URLs give a null host and take the IntentHelper path.
                val host: String? = uri.host
                // Any host ending in "drarerio.com", such as a subdomain, is forwarded in-app.
                if (host != null && host.endsWith("drarerio.com")) {
                    // Drarerio links are forwarded inside the app
                    val intent = UrlForwardingActivity.createIntent(uri, context)
                    // Only the in-app path notifies leadFormDismissCallback.
                    requireActivity().startActivity(intent)
                    leadFormDismissCallback?.onAction()
                } else {
                    // The original URL string is passed, not the parsed Uri.
                    IntentHelper.openUrl(context, component.url)
                }
                // Tracking runs for both the in-app and the external path.
                if (analyticTracker.canTrackLinkClick()) {
                    analyticTracker.trackLinkClick()
                }
            }
            containerView.addView(componentContainer)
        }
    }

    /**
     * Returns the id of the first tour type. Its only caller invokes it after checking that
     * tourTypes() is neither null nor empty, which the !! and index 0 rely on.
     */
    private fun getTourTypeId(model: LeadFormScheduleSelectComponentModel): String {
        val first = model.tourTypes()!![0]
        return first.id
    }

    /**
     * Sets up a single date/time picker. A second call replaces dateTimePicker and adapter, while
     * both wrappers stay in scheduleSelectList.
     */
    override fun addScheduleSelect(componentModel: LeadFormScheduleSelectComponentModel) {
        val layoutInflater = LayoutInflater.from(context)
        val container = layoutInflater.inflate(
            R.layout.lead_form_schedule_tour_datetime_picker,
            containerView,
            false
        )
        // The layout root must be a DateTimePicker for this cast to succeed.
        dateTimePicker = container as DateTimePicker
        val hasTimePicker = componentModel.hasTimePicker()
        dateTimePicker.setupPickers(hasTimePicker)
        // Setup Wrapper
        val scheduleWrapper = ScheduleSelectWrapper(
            componentModel.componentId,
            null
        )
        // The wrapper starts with a null value, so collectFormInputs sends nothing for the
        // schedule until the picker reports a value.
        scheduleSelectList.add(scheduleWrapper)
        // Setup Listener
        val scheduleSelectListener = ScheduleSelectListener(scheduleWrapper)
        // ScheduleSelectListener copies each picked value into the wrapper that collectFormInputs
        // reads.
        dateTimePicker.setValueListener(scheduleSelectListener)
        // Populates the initial items for the dateTimePicker
        val tourTypes = componentModel.tourTypes()
        // With no tour types a plain ScheduleSelectAdapter is used; otherwise the tour-type
        // adapter starts on the first tour type.
        adapter = if (tourTypes.isNullOrEmpty()) {
            ScheduleSelectAdapter(componentModel)
        } else {
            val scheduleSelectTourTypeAdapter =
                ScheduleSelectTourTypeAdapter(componentModel)
            val tourId = getTourTypeId(componentModel)
            scheduleSelectTourTypeAdapter.setTourType(tourId)
            // Passes the starting tour id to requestInfoTypeChangeCallBack.showError, the same
            // call made when a tour tab is clicked or restored.
            requestInfoTypeChangeCallBack.showError(tourId)
            scheduleSelectTourTypeAdapter
        }
        // The adapter is set only after it is fully configured, and the picker is added to the
        // form last.
        dateTimePicker.setAdapter(adapter)
        containerView.addView(dateTimePicker)
    }

    /**
     * Adds a segmented group. For the tour-type id it also links tab clicks to the schedule
     * picker, then restores a saved or default choice.
     */
    override fun addSingleSelectButtonGroup(componentModel: LeadFormSingleSelectButtonGroupComponentModel) {
        val componentId = componentModel.componentId
        val lfscg = inflater.inflate(R.layout.lead_form_segmented_group, containerView, false) as LeadFormSegmentedControlGroup
        // Only the group whose id equals TOUR_TYPE_COMPONENT_ID gets a tab listener; other groups
        // have none here.
        if (TOUR_TYPE_COMPONENT_ID == componentId) {
            val tabClickListener = object : LeadFormSegmentedControlGroup.TabClickListener {
                override fun onTabClick(tabValue: String) {
                    // The tab value is tracked even when no tour-type adapter exists. The picker
                    // update and the callback run only when one does.
                    analyticTracker.trackTabSelected(tabValue)
                    // update the date/time select
                    if (adapter is ScheduleSelectTourTypeAdapter) {
                        (adapter as ScheduleSelectTourTypeAdapter).setTourType(tabValue)
                        // refresh lets the picker show the items of the new tour type.
                        dateTimePicker.refresh()
                        requestInfoTypeChangeCallBack.showError(tabValue)
                    }
                }
            }
            lfscg.setTabClickListener(tabClickListener)
        }
        lfscg.setSegments(
            componentModel.label(),
            componentModel.hint(),
            componentModel.firstOption(),
            componentModel.secondOption()
        )
        val options = componentModel.options()
        // bindValues receives the view model together with the component id.
        lfscg.bindValues(componentId, options, userInputViewModel)
        // Restore saved answer if it exists
        val answer = (userInputViewModel.answerFor(componentId) as? TextAnswer)?.text()
            ?: componentModel.defaultValue
        // A saved TextAnswer takes precedence over defaultValue. When neither is present, no
        // segment is pre-selected.
        if (answer.isNotNullOrEmpty()) {
            val segmentedControlList = lfscg.segmentedControlList
            // The first segment whose contentDescription equals the answer is checked, its index
            // becomes the tab index, and the loop stops; an answer matching no segment changes
            // nothing.
            for (segment in segmentedControlList) {
                // Segment contentDescription doubles as the option value, the same value
                // amendInputs later sends.
                if (segment.contentDescription == answer) {
                    segment.isChecked = true
                    lfscg.setTabIndex(segmentedControlList.indexOf(segment))
                    requestInfoTypeChangeCallBack.showError(answer!!)
                    break
                }
            }
        }
        containerView.addView(lfscg)
        // The wrapper is registered after the view is added, so validation and error mapping cover
        // this group.
        formSegmentedControlGroupList.add(
            FormSegmentedControlGroupWrapper(
                lfscg,
                componentModel.isOptional,
                componentModel.componentId
            )
        )
    }

    /**
     * Adds a checkbox group, restores the saved multi-value answer, then registers the group for
     * validation and error mapping.
     */
    override fun addMultiSelectGroup(componentModel: LeadFormMultiSelectOptionGroupComponentModel) {
        val checkBoxGroup = inflater.inflate(
            R.layout.lead_form_check_box_group,
            containerView,
            false
        ) as LeadFormCheckBoxGroup
        // Optional groups use the lead_form_spinner_label_optional format with the label. While
        // context is null that result is null and the label becomes empty.
        val label = if (componentModel.isOptional) {
            context?.getString(R.string.lead_form_spinner_label_optional, componentModel.label())
        } else {
            componentModel.label()
        }
        checkBoxGroup.setLabelText(label ?: "")

        val componentId = componentModel.componentId
        val options = componentModel.options()
        // The group is populated with the component id and the view model.
        checkBoxGroup.populate(componentId, options, inflater, userInputViewModel)

        // Restore saved answer if it exists
        val answer = userInputViewModel.answerFor(componentModel.componentId) as? MultiValueAnswer
        // Each saved value checks the first checkbox with a matching contentDescription; values
        // with no match are ignored, and nothing is ever unchecked here.
        if (answer != null) {
            val checkBoxList = checkBoxGroup.checkBoxList
            for (description in answer.values()) {
                for (checkBox in checkBoxList) {
                    if (checkBox.contentDescription == description) {
                        checkBox.isChecked = true
                        break
                    }
                }
            }
        }
        containerView.addView(checkBoxGroup)
        // Registered so collectFormInputs can gather the checked values and showSubmitErrors can
        // target this group.
        formCheckBoxGroupList.add(
            FormCheckBoxGroupWrapper(
                checkBoxGroup,
                componentModel.isOptional,
                componentModel.componentId
            )
        )
    }

    /**
     * Builds a spinner list whose first row is the placeholder, followed by one row per option.
     */
    override fun addSpinnerField(tcm: LeadFormSingleSelectOptionGroupComponentModel) {
        val spinner = inflater.inflate(R.layout.lead_form_field_spinner, containerView, false) as LeadFormSpinner
        val spinnerList = mutableListOf<LeadFormSpinnerModel>()
        // The placeholder row is added only when options exist, so an empty option list gives an
        // empty spinner, whose null selection counts as unanswered.
        if (tcm.options().isNotEmpty()) {
            spinnerList.add(
                LeadFormSpinnerModel(
                    description = tcm.placeholder,
                    value = SPINNER_TITLE_VALUE
                )
            )
        }
        // Option rows follow the placeholder, so with options A and B the list is placeholder, A,
        // B and index 0 is never a real answer.
        tcm.options().forEach { option ->
            spinnerList.add(
                LeadFormSpinnerModel(
                    description = option.label(),
                    value = option.value()
                )
            )
        }
        // The !! requires onViewCreated to have set context before an optional spinner is added.
        val spinnerTitle = if (tcm.isOptional) {
            context!!.getString(R.string.lead_form_spinner_label_optional, tcm.label())
        } else {
            tcm.label()
        }
        spinner.setLabel(spinnerTitle)
        spinner.setSpinnerItems(spinnerList)
        // Both parts are joined on two lines; for example description "A" and note "B" give "A\nB"
        // once trimIndent strips the margin. An empty hint is not set at all.
        val spinnerHint = when {
            tcm.description().isNotEmpty() && tcm.note().isNotEmpty() -> {
                """
                ${tcm.description()}
                ${tcm.note()}
                """.trimIndent()
            }
            tcm.description().isNotEmpty() -> {
                tcm.description()
            }
            tcm.note().isNotEmpty() -> {
                tcm.note()
            }
            else -> ""
        }
        if (spinnerHint.isNotEmpty()) {
            spinner.setHint(spinnerHint)
        }
        // Restore saved answer if it exists
        val answer = userInputViewModel.answerFor(tcm.componentId) as? TextAnswer
        // A saved TextAnswer is applied through setValue, after the items are set.
        answer?.text()?.let { value -> spinner.setValue(value) }

        containerView.addView(spinner)
        // The wrapper keeps the optional flag that collectFormInputs checks.
        formSpinnerList.add(FormSpinnerWrapper(spinner, tcm.isOptional, tcm.componentId))
    }

    /**
     * Appends every answer to contactInfo.leadFormRequest() lists and records errors. The order is
     * schedule values, text fields, single checkboxes, spinners, checkbox groups and segmented
     * groups, then one-click. Schedule values are added only once the picker has set them.
     */
    private fun collectFormInputs(
        contactInfo: ContactInfo,
        collectInvalidInputs: Boolean,
        showTextError: Boolean
    ) {
        // handle schedule select
        scheduleSelectList.forEach { scheduleSelectWrapper: ScheduleSelectWrapper ->
            scheduleSelectWrapper.value?.let { value ->
                contactInfo.leadFormRequest().leadFormComponentInputs.add(
                    LeadFormComponentInput(scheduleSelectWrapper.componentId(), value)
                )
            }
        }
        // showTextError marks invalid required fields, collectInvalidInputs focuses them
        formEditTextList.forEach { formEditTextWrapper: FormEditTextWrapper ->
            formEditTextWrapper.editText().clearFocus()
            // For inputType "PHONE" everything but digits is removed, so "(555) 123-4567" is both
            // validated and sent as "5551234567".
            val messageText =
                formEditTextWrapper.editText().text.toString().run {
                    if ("PHONE" == formEditTextWrapper.inputType()) replace("[^0-9]".toRegex(), "") else this
                }
            // The presenter checks the text against the field's validation rule.
            presenter.isValid(
                messageText,
                formEditTextWrapper.validationRule()
            ).let { isValid: Boolean ->
                val errorInError = !isValid
                // Optional fields are never marked, focused or counted as errors, but they are
                // still sent only when valid.
                if (!formEditTextWrapper.isOptional()) {
                    contactInfo.setHasErrors(errorInError)
                    if (showTextError) {
                        // show if true, or reset if false
                        formEditTextWrapper.editText().setInvalid(errorInError)
                    }
                    // Focus goes to invalid fields only when collectInvalidInputs is set, which is
                    // the validateContactInfo path.
                    if (!isValid && collectInvalidInputs) {
                        formEditTextWrapper.editText().focusInvalid()
                    }
                }
                // Fields with an empty component id are validated but never sent.
                if (isValid && formEditTextWrapper.componentId().isNotEmpty()) {
                    contactInfo.leadFormRequest()
                        .leadFormComponentInputs
                        .add(
                            LeadFormComponentInput(
                                formEditTextWrapper.componentId(),
                                messageText
                            )
                        )
                }
            }
        }

        // Records whether the one-click box is checked; this is used only after every field has
        // been checked.
        var oneClickChecked = false
        formCheckBoxList.forEach { formCheckBoxWrapper: FormCheckBoxWrapper ->
            formCheckBoxWrapper.checkBox().clearFocus()
            // A required unchecked box counts as an error. Calling isOneClickUnchecked can also
            // call onRetry when isAdditionalComponent is set.
            if (isOneClickUnchecked(formCheckBoxWrapper.checkBox())) {
                contactInfo.setHasErrors(true)
            }
            if (formCheckBoxWrapper.componentId() == "oneClickCheckbox") {
                oneClickChecked = formCheckBoxWrapper.checkBox().isChecked
            }
            // Every other checkbox with an id is sent, checked or not. The one-click box is never
            // sent as a boolean input.
            if (formCheckBoxWrapper.componentId().isNotEmpty() && formCheckBoxWrapper.componentId() != "oneClickCheckbox") {
                // Unchecked checkboxes are sent as false
                contactInfo.leadFormRequest()
                    .leadFormBooleanComponentInputs
                    .add(
                        LeadFormBooleanComponentInput(
                            formCheckBoxWrapper.componentId(),
                            formCheckBoxWrapper.checkBox().isChecked
                        )
                    )
            }
        }
        // Each spinner's error text is hidden first. The placeholder row or a null selection is
        // then treated as no answer.
        formSpinnerList.forEach { formSpinnerWrapper: FormSpinnerWrapper ->
            formSpinnerWrapper.spinner().clearFocus()
            val selectedItem = formSpinnerWrapper.spinner().selectedItem as? LeadFormSpinnerModel
            // Hiding the error first clears server errors that showSubmitErrors set earlier.
            formSpinnerWrapper.spinner().setErrorVisible(false)
            // A real selection is sent when the component id is non-empty and clears both
            // highlights.
            if (selectedItem != null && selectedItem.value() != SPINNER_TITLE_VALUE) {
                val value = (formSpinnerWrapper.spinner().selectedItem as LeadFormSpinnerModel).value()
                if (formSpinnerWrapper.componentId().isNotEmpty()) {
                    contactInfo.leadFormRequest()
                        .leadFormComponentInputs
                        .add(
                            LeadFormComponentInput(
                                formSpinnerWrapper.componentId(),
                                value
                            )
                        )
                }
                formSpinnerWrapper.spinner().setHighlighted(false)
                formSpinnerWrapper.spinner().setLabelHighlighted(false)
            } else if (!formSpinnerWrapper.isOptional()) {
                // A required spinner with no answer always counts as an error; highlighting and
                // focus depend on the two flags.
                contactInfo.setHasErrors(true)
                if (showTextError) {
                    formSpinnerWrapper.spinner().setHighlighted(true)
                    formSpinnerWrapper.spinner().setLabelHighlighted(true)
                }
                if (collectInvalidInputs) {
                    formSpinnerWrapper.spinner().focusField()
                }
            }
        }

        // Checkbox groups and segmented groups use the amendInputs overloads, which share the same
        // flag handling.
        formCheckBoxGroupList.forEach { formCheckBoxGroupWrapper: FormCheckBoxGroupWrapper ->
            amendInputs(formCheckBoxGroupWrapper, contactInfo, collectInvalidInputs, showTextError)
        }

        formSegmentedControlGroupList.forEach { formSegmentedControlGroupWrapper: FormSegmentedControlGroupWrapper ->
            amendInputs(formSegmentedControlGroupWrapper, contactInfo, collectInvalidInputs, showTextError)
        }

        // Runs last so it sees errors from every field kind: one-click is selected only when the
        // box is checked and no error was recorded.
        if (!contactInfo.hasErrors() && oneClickChecked) {
            contactInfo.setOneClickSelected(true)
        }
    }

    /**
     * Sends the first checked segment's contentDescription, or flags a required group that has
     * none.
     */
    private fun amendInputs(
        wrapper: FormSegmentedControlGroupWrapper,
        contactInfo: ContactInfo,
        collectInvalidInputs: Boolean,
        showTextError: Boolean
    ) {
        val groupControl = wrapper.group()
        groupControl.clearFocus()
        // An empty string means nothing is checked, so a segment with an empty description also
        // reads as unanswered.
        var checkedValue = ""
        for (segment in groupControl.segmentedControlList) {
            if (segment.isChecked) {
                checkedValue = segment.contentDescription.toString()
                break
            }
        }
        // The server error text is hidden on each pass before the highlight is decided.
        groupControl.setErrorVisible(false)
        if (checkedValue.isNotEmpty()) {
            groupControl.setHighlighted(false)
            if (wrapper.componentId().isNotEmpty()) {
                contactInfo.leadFormRequest()
                    .leadFormComponentInputs
                    .add(
                        LeadFormComponentInput(
                            wrapper.componentId(),
                            checkedValue
                        )
                    )
            }
        } else if (!wrapper.isOptional()) {
            if (showTextError) {
                groupControl.setHighlighted(true)
            }
            // Only required groups with no selection reach this branch; optional empty groups add
            // nothing and keep their current highlight.
            contactInfo.setHasErrors(true)
            if (collectInvalidInputs) {
                groupControl.requestFocus()
            }
        }
    }

    /**
     * Sends all checked values of a checkbox group as one multi-value input, or flags a required
     * group that has none checked.
     */
    private fun amendInputs(
        wrapper: FormCheckBoxGroupWrapper,
        contactInfo: ContactInfo,
        collectInvalidInputs: Boolean,
        showTextError: Boolean
    ) {
        wrapper.group().clearFocus()
        val checkBoxGroup: LeadFormCheckBoxGroup = wrapper.group()
        // Checked descriptions are gathered in list order; with boxes A, B and C and A and C
        // checked, the result is ["A", "C"].
        val checkedValues = checkBoxGroup.checkBoxList.fold(ArrayList<String>(checkBoxInitialCapacity)) { contentValues: ArrayList<String>, checkBox: CheckBox ->
            if (checkBox.isChecked) {
                contentValues.add(checkBox.contentDescription.toString())
            }
            contentValues
        }
        // The server error text is hidden first, as for segmented groups.
        checkBoxGroup.setErrorVisible(false)
        // Any checked box satisfies the group; the whole list is sent under the group's component
        // id.
        if (checkedValues.isNotEmpty()) {
            checkBoxGroup.setHighlighted(false)
            if (wrapper.componentId().isNotEmpty()) {
                contactInfo.leadFormRequest()
                    .leadFormMultiValueComponentInputs
                    .add(
                        LeadFormMultiValueComponentInput(
                            wrapper.componentId(),
                            checkedValues
                        )
                    )
            }
        } else if (!wrapper.isOptional()) {
            if (showTextError) {
                checkBoxGroup.setHighlighted(true)
            }
            contactInfo.setHasErrors(true)
            if (collectInvalidInputs) {
                checkBoxGroup.requestFocus()
            }
        }
    }

    /**
     * Despite its name, it returns true for any required checkbox that is unchecked, not only the
     * one-click box.
     */
    private fun isOneClickUnchecked(checkbox: LeadFormCheckBox): Boolean {
        val result = checkbox.isRequired && !checkbox.isChecked
        // This side effect calls onRetry for every failing box in an additional component.
        if (result && isAdditionalComponent) {
            requestInfoStateCallback.onRetry()
        }
        return result
    }

    /**
     * Inflates a long or short text field, sizes it in the grid, restores its value, registers the
     * wrapper and adds it to the form.
     */
    private fun addEditText(tcm: LeadFormTextComponentModel): FormEditText {
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        val formEditText: FormEditText
        // Long text components span every column of the grid; short ones take one column and fill
        // it.
        val isLongTextComponent = tcm is LeadFormLongTextComponentModel
        if (isLongTextComponent) {
            formEditText =
                layoutInflater.inflate(R.layout.lead_form_edit_text_long, containerView, false) as FormEditText
            // The long layout must give FormGridLayout.LayoutParams for this cast to succeed.
            val longFieldLayoutParams = formEditText.layoutParams as FormGridLayout.LayoutParams
            longFieldLayoutParams.columnSpec =
                GridLayout.spec(GridLayout.UNDEFINED, containerView.columnCount)
            longFieldLayoutParams.fullSpan = true
        } else {
            formEditText =
                layoutInflater.inflate(R.layout.lead_form_edit_text_short, containerView, false) as FormEditText
            (formEditText.layoutParams as GridLayout.LayoutParams).columnSpec =
                GridLayout.spec(GridLayout.UNDEFINED, 1, GridLayout.FILL)
        }
        // Both the placeholder and the format hint come from the model.
        formEditText.setInputHint(tcm.placeholder)
        formEditText.setFormatHint(tcm.formatHint())
        // Restore saved answer if it exists
        val answer = userInputViewModel.answerFor(tcm.componentId) as? TextAnswer
        // A saved answer wins over the default.
        answer?.text()?.let { value -> formEditText.setText(value) }
        // Use default value for no answer
        if (answer == null && tcm.defaultValue?.isNotEmpty() == true) {
            // The default is used only when no TextAnswer is saved. A saved answer whose text is
            // null leaves the field empty and still blocks the default.
            formEditText.setText(tcm.defaultValue)
        }
        // The wrapper keeps the optional flag, id, validation rule and input type that
        // collectFormInputs reads.
        val formEditTextWrapper = FormEditTextWrapper(
            formEditText,
            tcm.isOptional,
            tcm.componentId,
            tcm.validationRule(),
            tcm.inputType
        )
        // Registered before the view is added, in the same order as the other fields.
        formEditTextList.add(formEditTextWrapper)
        containerView.addView(formEditText)
        return formEditText
    }

    /**
     * Inflates a checkbox and restores its saved state or default. Callers add the listeners and
     * may override the checked state afterwards.
     */
    private fun addCheckBox(tcm: LeadFormCheckboxComponentModel): LeadFormCheckBox {
        val checkBox = inflater.inflate(R.layout.lead_form_field_check_box, containerView,
            false) as LeadFormCheckBox
        checkBox.setLabelText(tcm.label)
        // Restore saved answer if it exists
        val answer = userInputViewModel.answerFor(tcm.componentId)
        // Only a CheckBoxAnswer restores the state; any other answer type or none falls back to
        // isDefaultChecked.
        if (answer is CheckBoxAnswer) {
            checkBox.isChecked = answer.isChecked
        } else {
            // Use default value for no answer
            checkBox.isChecked = tcm.isDefaultChecked
        }

        containerView.addView(checkBox)
        // The wrapper carries only the view and the id; required status is read from the checkbox
        // itself.
        val formCheckBox = FormCheckBoxWrapper(checkBox, tcm.componentId)
        formCheckBoxList.add(formCheckBox)
        return checkBox
    }

    /**
     * Matches each error to the first field with the same component id. Lists are searched in this
     * order: text fields, spinners, checkbox groups, segmented groups, then single checkboxes. A
     * toast appears only when no field error was shown.
     */
    private fun showSubmitErrors(errorList: List<SubmitLeadError>, vertical: Boolean) {
        // Holds the message of an unmatched error whose id is "submit"; if several exist, the last
        // one wins.
        var postRequestError: String? = null
        var showRequestError = false
        var errorSet = false
        for (error in errorList) {
            var errorHandled = false
            val errCompId = error.componentId()
            val errMessage = error.message()
            // Text fields show the message as the format hint and are marked invalid; vertical
            // adds focus.
            for (formEditText in formEditTextList) {
                if (formEditText.componentId() != errCompId) {
                    continue
                }
                with(formEditText.editText()) {
                    setFormatHint(errMessage)
                    setInvalid(true)
                    if (vertical) {
                        focusInvalid()
                    }
                }
                errorHandled = true
                errorSet = true
                break
            }
            // The errorHandled check at the top of each later loop skips them once an earlier list
            // has matched the error.
            for (formspinner in formSpinnerList) {
                if (errorHandled) break
                if (formspinner.componentId() != errCompId) {
                    continue
                }
                with(formspinner.spinner()) {
                    setError(errMessage)
                    setErrorVisible(true)
                    if (vertical) {
                        focusField()
                    }
                }
                errorHandled = true
                errorSet = true
                break
            }
            // Checkbox groups and segmented groups show the message as error text; vertical
            // requests focus.
            for (formCheckBoxGroup in formCheckBoxGroupList) {
                if (errorHandled) break
                if (formCheckBoxGroup.componentId() != errCompId) {
                    continue
                }
                with(formCheckBoxGroup.group()) {
                    setErrorText(errMessage)
                    setErrorVisible(true)
                    if (vertical) {
                        requestFocus()
                    }
                }
                errorHandled = true
                errorSet = true
                break
            }

            for (formCheckBoxGroup in formSegmentedControlGroupList) {
                if (errorHandled) break
                if (formCheckBoxGroup.componentId() != errCompId) {
                    continue
                }
                with(formCheckBoxGroup.group()) {
                    setErrorText(errMessage)
                    setErrorVisible(true)
                    if (vertical) {
                        requestFocus()
                    }
                }
                errorHandled = true
                errorSet = true
                break
            }

            // Single checkboxes show the error text but are never focused.
            for (checkboxWrapper in formCheckBoxList) {
                if (errorHandled) break
                if (checkboxWrapper.componentId() != errCompId) {
                    continue
                }
                checkboxWrapper.checkBox().run {
                    setErrorText(errMessage)
                    setErrorVisible(true)
                }
                // This branch sets errorSet but not errorHandled.
                errorSet = true
                break
            }
            // A "submit" error that matched no field becomes the request-level message.
            if (!errorHandled && "submit" == errCompId) {
                showRequestError = true
                postRequestError = errMessage
            }
        }

        // For example, errors for "email" and "submit" mark the email field and show no toast,
        // while a lone "submit" error shows its own message in a toast.
        if (showRequestError && postRequestError.isNotNullOrEmpty() && !errorSet) {
            // Allow requestError to be presented if no field errors exist
            LocationToast(requireActivity()).showText(postRequestError!!)
            return
        }
        // When no error matched a field and there is no submit message, a generic resource message
        // is shown, which includes the case of an empty error list.
        if (!errorSet) {
            LocationToast(requireActivity()).showResource(R.string.error_unable_to_send_request)
        }
    }

    /**
     * Copies each value the picker reports into its wrapper, so collectFormInputs can send the
     * most recent pick.
     */
    private class ScheduleSelectListener internal constructor(private val scheduleSelectWrapper: ScheduleSelectWrapper) :
        DateTimePicker.OnValueChangedListener {
        override fun onValueChanged(value: CharSequence) {
            scheduleSelectWrapper.value = value.toString()
        }
    }
}
