/*
 * Shows a full-screen dialog that asks one follow-up question after a lead was submitted, then
 * either resends the lead with the chosen answer or passes the first result on unchanged.
 * createInstance packs four parcelables into the arguments, onCreate reads them back and keeps
 * only the first question, and onViewCreated builds one radio button per option and starts
 * collecting two flows from the activity-scoped LeadSendInteractor. Submit appends the selected
 * option value to the lead's component inputs and calls sendLead, while skip routes the original
 * result. The hasHandlePostSubmitLeadCalled flag links handleSubmitLeadResult to onDismiss, so a
 * dialog closed any other way ends with the "message sent" toast.
 */
package com.drarerio.android.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ba.ListingFormatter
import com.drarerio.android.R
import com.drarerio.android.analytics.AnalyticsTracker
import com.drarerio.android.contactagent.interactor.LeadSendInteractor
import com.drarerio.android.contactagent.interactor.LeadSendStatus
import com.drarerio.android.network.api.params.DelayReasonType
import com.drarerio.android.network.api.params.LeadFormComponentInput
import com.drarerio.android.network.api.params.LeadSubmitMutationParams
import com.drarerio.android.network.api.params.SubmitLeadFlowParams
import com.drarerio.android.popups.LocationToast
import com.drarerio.android.utils.ViewUtils
import com.drarerio.kotlincore.contactAgent.LeadFormAdditionalScreenModel
import com.drarerio.kotlincore.contactAgent.LeadFormComponentOptionModel
import com.drarerio.kotlincore.model.ConfirmationScreenModel
import com.drarerio.kotlincore.model.ContactAgentPropertyInfoModel
import com.drarerio.kotlincore.model.SubmitLeadResultModel
import app.leads.PostLeadNavigator

class LeadFormAdditionalInfoFragment : DialogFragment() {
    /**
     * activityViewModels returns the instance owned by the activity, so the send and submit
     * results collected here come from the same interactor that other fragments of that activity
     * use.
     */
    private val leadSendInteractorViewModel: LeadSendInteractor by activityViewModels()
    /**
     * Set only at the start of handleSubmitLeadResult; onDismiss reads it to decide whether to
     * show the "message sent" toast.
     */
    private var hasHandlePostSubmitLeadCalled = false
    private var submitLeadFlowParams: SubmitLeadFlowParams? = null
    private var submitLeadResultModel: SubmitLeadResultModel? = null
    private var additionalScreen: LeadFormAdditionalScreenModel? = null
    private var additionalInfoQuestion: String? = null
    /**
     * A radio button's view id is its index in this list, and getSelectedOptionValue relies on
     * that to map the checked id back to an option.
     */
    private var additionalInfoQuestionOptions: List<LeadFormComponentOptionModel>? = null
    /**
     * Used as the componentId key when the answer is written into the lead's component inputs;
     * submit dereferences it with !!.
     */
    private var additionalInfoQuestionComponentId: String? = null
    private var confirmationScreenModel: ConfirmationScreenModel? = null
    private var contactAgentPropertyInfoModel: ContactAgentPropertyInfoModel? = null
    private var homeImageUrl: String? = null
    private var questionRadioGroup: RadioGroup? = null
    private var submitErrorMessageView: TextView? = null
    private var submitButton: Button? = null
    private var skipButton: Button? = null

    init {
        // Runs at construction, before onCreateDialog, so the full-screen style is already set
        // when the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialogStyle)
    }

    companion object {
        /**
         * Any argument may be null; the bundle keys must match the ones onCreate reads.
         */
        fun createInstance(
            submitLeadFlowParams: SubmitLeadFlowParams?,
            contactAgentPropertyInfoModel: ContactAgentPropertyInfoModel?,
            submitLeadResultModel: SubmitLeadResultModel?,
            leadFormAdditionalScreen: LeadFormAdditionalScreenModel?
        ): LeadFormAdditionalInfoFragment {
            val fragment = LeadFormAdditionalInfoFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("extra_submit_lead_flow_params", submitLeadFlowParams)
                putParcelable(
                    "com.drarerio.android.contact_agent_property_info_model",
                    contactAgentPropertyInfoModel
                )
                putParcelable(
                    "extra_submit_lead_result_model",
                    submitLeadResultModel
                )
                putParcelable(
                    "extra_lead_form_additional_screen_model",
                    leadFormAdditionalScreen
                )
            }

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reading the fields from arguments, which the fragment keeps across recreation, is what
        // restores them after the activity is recreated.
        arguments?.apply {
            submitLeadFlowParams = getParcelable("extra_submit_lead_flow_params")
            contactAgentPropertyInfoModel =
                getParcelable("com.drarerio.android.contact_agent_property_info_model")
            submitLeadResultModel = getParcelable("extra_submit_lead_result_model")
            additionalScreen = getParcelable("extra_lead_form_additional_screen_model")
        }

        // Set confirmation screen model for potential use later
        confirmationScreenModel = submitLeadResultModel?.confirmationScreen
        homeImageUrl = submitLeadResultModel?.homeImageUrl

        // Extract question data from LeadFormAdditionalScreenModel
        // Get the first question from the questions list
        additionalScreen?.questions?.firstOrNull()?.let { question ->
            additionalInfoQuestion = question.question
            additionalInfoQuestionOptions = question.options
            additionalInfoQuestionComponentId = question.componentId
        }

        // If no question data is available, skip this screen entirely
        if (additionalScreen == null ||
            additionalInfoQuestion.isNullOrBlank() ||
            additionalInfoQuestionOptions.isNullOrEmpty()
        ) {
            handleSubmitLeadResult(submitLeadResultModel)
        }
    }

    /**
     * Drops the title and makes the window background transparent, so only the inflated layout is
     * visible.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val rootDialog = super.onCreateDialog(savedInstanceState)
        rootDialog.window?.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // The screen is recorded under the hosting activity's class, not this fragment's.
        AnalyticsTracker.trackScreen(requireActivity().javaClass)

        return rootDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.lead_direct_connect_additional_info, container, false)
    }

    /**
     * This runs for every dismissal, including the ones this class triggers. It stays silent only
     * once skip, the empty-question path or a routed result has called handleSubmitLeadResult.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Closed before the submit result was handled: only confirm that the message was sent
        if (!hasHandlePostSubmitLeadCalled) {
            dismissWithMessageSent()
        }
    }

    /**
     * The buttons are bound before the collectors start, because every emission calls
     * setButtonsEnabled on the stored button fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindAdditionalScreen(view)
        bindAdditionalInfoQuestion(view)
        bindSkipButton(view)
        bindSubmitButton(view)
        observeSubmitResult()
        observeLeadSendState()
    }

    /**
     * With a blank description, the heading moves into the description view and the heading view
     * is hidden. For example, heading "Tell us more" and description "" show "Tell us more" once.
     */
    private fun bindAdditionalScreen(view: View) {
        val headingView = view.findViewById<TextView>(R.id.heading)
        val descriptionView = view.findViewById<TextView>(R.id.description)
        submitErrorMessageView = view.findViewById(R.id.submit_error_message)

        additionalScreen?.apply {
            headingView.text = heading

            if (description.isBlank()) {
                headingView.visibility = View.GONE
                descriptionView.text = heading
            } else {
                descriptionView.text = description
            }
        }
    }

    private fun bindAdditionalInfoQuestion(view: View) {
        val questionView = view.findViewById<TextView>(R.id.question)
        val radioGroup = view.findViewById<RadioGroup>(R.id.question_radio_group)
        questionRadioGroup = radioGroup
        questionView.text = additionalInfoQuestion ?: ""

        // Three options give button ids 0, 1 and 2. Each value is also kept as the button's tag.
        additionalInfoQuestionOptions?.forEachIndexed { i, leadFormComponentOptionModel ->
            val radioLayoutInflater = LayoutInflater.from(radioGroup.context)
            val optionButton = radioLayoutInflater.inflate(
                R.layout.lead_direct_connect_additional_info_question,
                radioGroup,
                false
            ) as RadioButton
            optionButton.text = leadFormComponentOptionModel.label
            optionButton.id = i
            optionButton.isChecked = false
            optionButton.tag = leadFormComponentOptionModel.value
            // Clicks go through selectAdditionalInfoOption so the error styling is reset together
            // with the check state.
            optionButton.setOnClickListener {
                selectAdditionalInfoOption(it as RadioButton, radioGroup!!)
            }
            radioGroup.addView(optionButton)
        }
    }

    private fun bindSkipButton(view: View) {
        skipButton = view.findViewById(R.id.skip_button)

        skipButton?.apply {
            // Both buttons are disabled first so a second tap can't route or send again. Skip
            // routes the original result rather than sending a new lead.
            setOnClickListener {
                setButtonsEnabled(false)
                AnalyticsTracker.trackSkip()
                handleSubmitLeadResult(submitLeadResultModel)
            }
        }
    }

    private fun bindSubmitButton(view: View) {
        submitButton = view.findViewById(R.id.submit_button)

        submitButton?.apply {
            setOnClickListener {
                // validateAdditionalInfoSelection also paints the error state when nothing is
                // checked. getSelectedOptionValue returns null when the checked id is not an
                // option index, so the !! calls below only run once all four checks pass.
                if (validateAdditionalInfoSelection() &&
                    getSelectedOptionValue() != null &&
                    submitLeadFlowParams != null &&
                    contactAgentPropertyInfoModel != null
                ) {
                    setButtonsEnabled(false)
                    AnalyticsTracker.trackSubmit()

                    // Update the lead submission params with the selected option
                    val leadSubmissionParams = submitLeadFlowParams!!.leadSubmissionParams
                    // additionalInfoQuestionComponentId was set together with the options in
                    // onCreate, so a non-empty option list implies it is present.
                    val updatedLeadSubmissionParams = withAdditionalInfoAnswer(
                        leadSubmissionParams,
                        additionalInfoQuestionComponentId!!,
                        getSelectedOptionValue()!!
                    )

                    // The resend's outcome is picked up by the flow collectors started in
                    // onViewCreated, not returned here.
                    getLeadSendInteractor().sendLead(
                        submitLeadFlowParams!!.copy(
                            leadSubmissionParams = updatedLeadSubmissionParams
                        ),
                        contactAgentPropertyInfoModel!!,
                        homeImageUrl
                    )
                }
            }
        }
    }

    /**
     * Every emission first re-enables the buttons. A successful status with isSuccessful disables
     * them again and routes the payload. An unsuccessful payload or ERROR ends with the toast, and
     * any other status just leaves the buttons enabled.
     */
    private fun observeSubmitResult() {
        // lifecycleScope is tied to the fragment, not its view, so collection stops only when the
        // fragment is destroyed.
        lifecycleScope.launch {
            getLeadSendInteractor().submitResult.collect { state ->
                setButtonsEnabled(true)
                when (state.status) {
                    LeadSendStatus.SUCCESS -> {
                        val model = state.payload as SubmitLeadResultModel?
                        if (model != null && model.isSuccessful) {
                            setButtonsEnabled(false)
                            handleSubmitLeadResult(state.payload as SubmitLeadResultModel?)
                        } else {
                            dismissWithMessageSent()
                        }
                    }

                    LeadSendStatus.ERROR -> dismissWithMessageSent()
                    else -> Unit
                }
            }
        }
    }

    /**
     * On SUCCESS the payload's postLeadResult is shown in the post-lead dialog; on ERROR the
     * dialog closes with the toast.
     */
    private fun observeLeadSendState() {
        lifecycleScope.launch {
            getLeadSendInteractor().sendState.collect { state ->
                setButtonsEnabled(true)
                when (state.status) {
                    LeadSendStatus.SUCCESS -> showLeadSubmittedDialog(state.payload as SubmitLeadResultModel?)
                    LeadSendStatus.ERROR -> dismissWithMessageSent()
                    else -> Unit
                }
            }
        }
    }

    /**
     * confirmationScreenModel comes from the result in the arguments, not from the model passed to
     * handleSubmitLeadResult, and it must be non-null here.
     */
    private fun showConfirmationScreen() {
        activity?.apply {
            supportFragmentManager?.let { fragmentManager ->
                ListingFormatter.showDialog(
                    fragmentManager,
                    ConfirmationDialogFragment.newInstance(confirmationScreenModel!!, homeImageUrl),
                    "lead_form_dialog_tag"
                )
            }
        }
    }

    /**
     * The flag is set before any branch so that the dismissals these branches trigger don't also
     * show the toast from onDismiss. In the interactor branch this dialog stays open.
     */
    private fun handleSubmitLeadResult(submitLeadResultModel: SubmitLeadResultModel?) {
        hasHandlePostSubmitLeadCalled = true
        when {
            // Direct connect tours continue with the confirmation screen
            submitLeadResultModel?.delayReasonType == DelayReasonType.DIRECT_CONNECT_TOUR -> {
                showConfirmationScreen()
                dismissAllowingStateLoss()
            }

            // Let the interactor handle any other result
            submitLeadResultModel != null -> {
                getLeadSendInteractor().handleSubmitResult(submitLeadResultModel)
            }

            else -> {
                dismissWithMessageSent()
            }
        }
    }

    /**
     * With nothing checked, checkedRadioButtonId is View.NO_ID: every option turns error-coloured,
     * the error message shows and false is returned. Any selection restores the primary colour and
     * hides the message.
     */
    private fun validateAdditionalInfoSelection(): Boolean {
        val radioGroup = questionRadioGroup ?: return false
        val isValid = radioGroup.checkedRadioButtonId != View.NO_ID

        if (!isValid) {
            for (radioButton in radioGroup.children) {
                ViewUtils.setTextColorRes(radioButton as RadioButton, R.color.error)
            }
        } else {
            for (radioButton in radioGroup.children) {
                ViewUtils.setTextColorRes(radioButton as RadioButton, R.color.text_color_primary)
            }
        }
        submitErrorMessageView?.visibility = if (isValid) View.GONE else View.VISIBLE
        return isValid
    }

    /**
     * clearCheck runs before the clicked button is checked, so exactly one option stays checked.
     * Colours are touched only when the error was visible: all options go back to primary and the
     * chosen one gets R.color.tarzana.
     */
    private fun selectAdditionalInfoOption(optionButtonView: RadioButton, questionRadioGroup: RadioGroup) {
        val submitErrorMessageView = submitErrorMessageView
        val isErrorDisplayed = submitErrorMessageView?.visibility == View.VISIBLE
        submitErrorMessageView?.visibility = View.GONE
        questionRadioGroup.clearCheck()

        if (isErrorDisplayed) {
            for (radioButton in questionRadioGroup.children) {
                ViewUtils.setTextColorRes(radioButton as RadioButton, R.color.text_color_primary)
            }
        }

        optionButtonView.isChecked = true

        if (isErrorDisplayed) {
            ViewUtils.setTextColorRes(optionButtonView, R.color.tarzana)
        }
    }

    /**
     * The toast is shown only while the fragment is still attached to an activity.
     */
    private fun dismissWithMessageSent() {
        dismissAllowingStateLoss()
        val activity = activity
        if (activity != null) {
            val toast = LocationToast(activity)
            toast.show(R.string.contact_message_sent)
        }
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        submitButton?.isEnabled = enabled
        skipButton?.isEnabled = enabled
    }

    /**
     * For example, a checked id of 1 with three options returns options[1].value. NO_ID (-1), a
     * missing radio group or an id of 3 or more returns null.
     */
    private fun getSelectedOptionValue(): String? {
        val selectedOptionIndex = questionRadioGroup?.checkedRadioButtonId ?: View.NO_ID
        val options = additionalInfoQuestionOptions ?: return null
        return if (selectedOptionIndex in 0 until options.size) {
            options[selectedOptionIndex].value
        } else {
            null
        }
    }

    private fun getLeadSendInteractor(): LeadSendInteractor {
        return leadSendInteractorViewModel
    }

    /**
     * Without a postLeadResult or an attached activity, this falls back to the toast. Otherwise
     * this dialog is dismissed only when the post-lead callback fires.
     */
    private fun showLeadSubmittedDialog(submitLeadResultModel: SubmitLeadResultModel?) {
        val leadModel = submitLeadResultModel?.postLeadResult
        val fm = activity?.supportFragmentManager
        if (leadModel != null && fm != null) {
            PostLeadNavigator.showLeadModelWithCallback(leadModel, fm) { dismiss() }
        } else {
            dismissWithMessageSent()
        }
    }

    /**
     * Returns a copy of [leadSubmissionParams] whose component inputs hold the selected additional info answer.
     * An earlier answer to the same question is replaced. The existing input list is updated in place.
     */
    private fun withAdditionalInfoAnswer(
        leadSubmissionParams: LeadSubmitMutationParams,
        questionComponentId: String,
        selectedQuestionOptionValue: String
    ): LeadSubmitMutationParams {
        val leadFormComponentInputs = leadSubmissionParams.leadFormComponentInputModel.leadFormComponentInputs

        // For example, inputs [A, Q] with componentId Q become [A, Q'], and [Q, A] become [A, Q']:
        // the new answer is always appended last.
        val existingIndex = leadFormComponentInputs.indexOfFirst { it.componentId == questionComponentId }

        if (existingIndex >= 0) {
            // Replace existing answer
            leadFormComponentInputs.removeAt(existingIndex)
        }
        // Add new answer (either for new question or replacing old one)
        leadFormComponentInputs.add(
            LeadFormComponentInput(
                questionComponentId,
                selectedQuestionOptionValue
            )
        )

        // Setting these flags marks the resend as a follow-up answer rather than a first
        // submission.
        return leadSubmissionParams.copy(
            leadFormComponentInputModel = leadSubmissionParams.leadFormComponentInputModel.copy(
                leadFormComponentInputs = leadFormComponentInputs
            ),
            isFirstSubmission = false,
            isAdditionalInfoSubmission = true
        )
    }
}
