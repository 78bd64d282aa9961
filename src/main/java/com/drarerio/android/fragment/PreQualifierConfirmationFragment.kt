/*
 * Shows the confirmation that follows the pre-qualified lead form. The Builder sets the model on a
 * new instance. onCreate closes an instance without a model and otherwise picks the full-screen
 * style. onViewCreated fills the toolbar title and message and makes both Done and the toolbar's
 * navigation dismiss the dialog.
 */
package com.drarerio.android.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.drarerio.android.R
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.kotlincore.contactAgent.LeadFormPreQualifierConfirmationModel

/**
 * The full-screen confirmation of a lead form for a buyer who is pre-qualified for a loan: its
 * title and message, closed by Done or the toolbar. Like LeadRequestConfirmationFragment it holds
 * its model in a field, so a recreated instance closes at once.
 */
class PreQualifierConfirmationFragment : DialogFragment(R.layout.pre_qualifier_confirmation_fragment) {

    private var confirmationModel: LeadFormPreQualifierConfirmationModel? = null

    class Builder(
        contactAgentUiModel: ContactAgentUiModel,
        private val confirmationModel: LeadFormPreQualifierConfirmationModel
    ) {
        /**
         * Only the confirmation model is kept, and the contact model passed in is not used by
         * build.
         */
        fun build(): PreQualifierConfirmationFragment =
            PreQualifierConfirmationFragment().also { it.confirmationModel = confirmationModel }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null model here means the fragment was rebuilt without going through the Builder.
        if (confirmationModel == null) {
            dismiss()
            return
        }
        // The style is set in onCreate because DialogFragment reads it when it creates the dialog,
        // which happens later.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This guards the path where onCreate already called dismiss but the view is still
        // created.
        val model = confirmationModel ?: return
        view.findViewById<Toolbar>(R.id.confirmation_screen_tool_bar).apply {
            title = model.title
            setNavigationOnClickListener { dismiss() }
        }
        // A null message shows as an empty text rather than the layout's own.
        view.findViewById<TextView>(R.id.description).text = model.message ?: ""
        view.findViewById<Button>(R.id.done_button).setOnClickListener { dismiss() }
    }
}
