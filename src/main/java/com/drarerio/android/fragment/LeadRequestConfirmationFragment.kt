/*
 * Full-screen dialog confirming a tour request, showing tour type, description, address and date
 * taken from a ConfirmationScreenModel. The create method stores its models in plain fields rather
 * than in arguments, so a fragment rebuilt by the system has a null model: onCreate then dismisses
 * it and onViewCreated skips binding. Clicks go first to the ConfirmationPresenter and then to the
 * matching ConfirmationAnalytics call. On dismiss, if a PostLeadResultModel was supplied and the
 * activity is not finishing, the post-lead screen is opened through PostLeadNavigator.
 */
package com.drarerio.android.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import app.leads.PostLeadNavigator
import app.leadform.ConfirmationActions
import app.leadform.ConfirmationAnalytics
import app.leadform.ConfirmationFragmentActions
import app.leadform.ConfirmationPresenter
import com.drarerio.android.R
import com.drarerio.kotlincore.model.ConfirmationScreenModel
import postlead.PostLeadResultModel
import app.util.DateFormatUtils

class LeadRequestConfirmationFragment : DialogFragment(R.layout.lead_request_confirmation_fragment) {

    companion object {
        const val CONFIRMATION_SCREEN_TAG_ID = "rental_schedule_tour_confirmation_screen"

        fun create(
            confirmationScreenModel: ConfirmationScreenModel,
            postLeadResultModel: PostLeadResultModel?
        ): LeadRequestConfirmationFragment {
            // Both models are assigned as fields on the new instance, not put into a bundle, so
            // they do not survive the fragment being recreated.
            val dialog = LeadRequestConfirmationFragment()
            dialog.confirmationScreenModel = confirmationScreenModel
            dialog.postLeadResultModel = postLeadResultModel
            return dialog
        }

        /**
         * Uppercases only the first character and leaves the rest as it is, so "person tour"
         * becomes "Person tour"; an empty string is returned unchanged.
         */
        private fun capitalizeWord(word: String): CharSequence {
            return with(word) {
                if (isNotEmpty()) {
                    substring(0, 1).uppercase() + substring(1)
                } else {
                    word
                }
            }
        }

        /**
         * Each click handler receives the fragment explicitly because it lives in the companion
         * object, notifies the presenter first and then records the matching analytics event.
         */
        private fun onAddressClicked(fragment: LeadRequestConfirmationFragment, view: View) {
            fragment.presenter.onAddressClicked()
            fragment.tracking.trackMapClick()
        }

        private fun onDoneClicked(fragment: LeadRequestConfirmationFragment, view: View) {
            fragment.presenter.onDoneClicked()
            fragment.tracking.trackConfirmClick()
        }

        private fun onCalendarClicked(fragment: LeadRequestConfirmationFragment, view: View) {
            fragment.presenter.onCalendarClicked()
            fragment.tracking.trackCalendarClick()
        }

        /**
         * Closing from the toolbar dismisses the dialog without calling the presenter, yet it
         * records the same confirm-click event as the done button.
         */
        private fun onCloseClicked(fragment: LeadRequestConfirmationFragment, view: View) {
            fragment.dismiss()
            fragment.tracking.trackConfirmClick()
        }
    }

    /**
     * Set only by create; they stay null when the fragment is built any other way.
     */
    private var confirmationScreenModel: ConfirmationScreenModel? = null
    private var postLeadResultModel: PostLeadResultModel? = null

    private val tracking = ConfirmationAnalytics()

    /**
     * Both are initialized in onCreate only when the screen model is present; onViewCreated checks
     * the model again before touching the presenter.
     */
    private lateinit var presenter: ConfirmationPresenter
    private lateinit var viewContract: ConfirmationActions

    /**
     * Fills the tour type into the format string, trims the result, splits it on "-" and
     * capitalizes each piece: "in-person tour" becomes "In-Person tour". A null tour type is
     * filled in as an empty string.
     */
    private fun buildTourTypeText() = resources.getString(
        R.string.lead_form_confirmation_screen_tour_type_text,
        confirmationScreenModel?.tourType ?: ""
    ).trim().split("-").joinToString("-") {
        capitalizeWord(it)
    }

    private fun bindButtons(view: View) {
        val doneButton = view.findViewById<Button>(R.id.done_button)
        val calendarButton = view.findViewById<Button>(R.id.calendarBtn)

        doneButton.setOnClickListener { onDoneClicked(this, it) }
        calendarButton.setOnClickListener { onCalendarClicked(this, it) }
    }

    private fun bindViews(view: View) {
        val descriptionTextView = view.findViewById<TextView>(R.id.description)
        val tourTypeTextView = view.findViewById<TextView>(R.id.tour_type)
        val addressTextView = view.findViewById<TextView>(R.id.addressText)
        val dateTextView = view.findViewById<TextView>(R.id.date)
        val confirmationToolbar = view.findViewById<Toolbar>(R.id.confirmation_screen_tool_bar)

        // Buttons are wired before the texts are set; the toolbar's navigation icon acts as the
        // close action.
        bindButtons(view)
        tourTypeTextView.text = buildTourTypeText()
        confirmationToolbar.setNavigationOnClickListener { onCloseClicked(this, it) }
        descriptionTextView.text = confirmationScreenModel?.description ?: ""
        addressTextView.text = confirmationScreenModel?.address ?: ""
        // A missing date is passed to DateFormatUtils.formatDate as an empty string rather than
        // null.
        dateTextView.text = DateFormatUtils.formatDate(confirmationScreenModel?.date ?: "")
        addressTextView.setOnClickListener { onAddressClicked(this, it) }
    }

    override fun dismiss() {
        // The dialog is closed first, then the post-lead screen is shown on the activity's
        // fragment manager. The check activity?.isFinishing == false holds only for a non-null
        // activity that is not finishing, so the activity!! below cannot fail.
        super.dismiss()
        postLeadResultModel?.also { model ->
            if (activity?.isFinishing == false) {
                PostLeadNavigator.showLeadModelWithCallback(
                    model = model,
                    fm = activity!!.supportFragmentManager
                )
            }
        }
    }

    /**
     * Sets a frameless style with the default theme at construction; onCreate sets it again with
     * the full-screen theme once the model is known.
     */
    init {
        setStyle(STYLE_NO_FRAME, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a model there is nothing to show, so the dialog is dismissed and the presenter
        // is never created.
        if (confirmationScreenModel == null) {
            dismiss()
            return
        }

        presenter = ConfirmationPresenter(confirmationScreenModel!!)
        viewContract = ConfirmationFragmentActions(this)

        // setStyle must run before the dialog is created, and onCreateDialog comes after onCreate,
        // so the full-screen theme takes effect.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The window may be null, so the title feature, transparent background and fullscreen flag
        // are applied only when it exists; requestFeature must happen before the dialog gets its
        // content.
        return super.onCreateDialog(savedInstanceState).apply {
            with(this.window) {
                this?.run {
                    requestFeature(Window.FEATURE_NO_TITLE)
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Records a page view on every resume, not just the first, as long as a model is present.
        confirmationScreenModel?.run { tracking.trackPageView(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This guard is needed because presenter and viewContract are not initialized when
        // onCreate dismissed for a missing model.
        if (confirmationScreenModel == null)
            return

        // The view contract is attached before the views are bound, so the presenter already has
        // it when the first click arrives.
        presenter.attach(viewContract)
        bindViews(view)
    }
}
