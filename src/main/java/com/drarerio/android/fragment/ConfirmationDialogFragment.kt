/*
 * Shows a frameless, full-screen confirmation dialog built from a parcelable model and an optional
 * home image URL. newInstance stores both in the arguments bundle under fixed keys, onCreate reads
 * them back into fields, and onViewCreated binds them into the inflated layout, so the fields must
 * be set before binding runs. The toolbar's navigation icon closes the dialog and shows a
 * sent-message toast. The get-started button opens a mortgage screen and closes the dialog.
 * Tapping the address opens map navigation when both coordinates are present.
 */
package com.drarerio.android.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.drarerio.android.R
import com.drarerio.android.DrarerioApplication
import com.drarerio.android.popups.LocationToast
import com.drarerio.android.propertycard.PropertyCardImageView
import com.drarerio.android.url.mortgage.MortgageUrl
import com.drarerio.android.utils.MapNavigationUtils
import com.drarerio.android.utils.getStringResource
import com.drarerio.android.view.helper.ImageLoadOptionsBuilder
import com.drarerio.kotlincore.model.ConfirmationScreenModel
import com.drarerio.kotlincore.utils.isNotNullOrEmpty
import com.drarerio.android.intents.MortgageIntentFactory
import app.util.DateFormatUtils

class ConfirmationDialogFragment : DialogFragment() {

    /**
     * Stays null when no arguments were supplied, in which case the title falls back to a string
     * resource and the description to an empty string.
     */
    private var confirmationScreenModel: ConfirmationScreenModel? = null
    private var homeImageUrl: String? = null

    init {
        // Runs in init so the style is set before onCreateDialog builds the dialog; STYLE_NO_FRAME
        // drops the dialog frame and the theme supplies the full-screen look.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialogStyle)
    }

    private fun bindConfirmationViews(confirmationView: View) {
        confirmationView.apply {
            val toolbar = findViewById<Toolbar>(R.id.tool_bar)
            val descriptionTextView = findViewById<TextView>(R.id.description)

            val confirmationDetailsRow = findViewById<LinearLayout>(R.id.map_pin_address)
            val addressTextView = confirmationDetailsRow.findViewById<TextView>(R.id.address)
            val dateTextView = findViewById<TextView>(R.id.confirmation_details_date)
            val homeImageView = findViewById<PropertyCardImageView>(R.id.home_image)

            setupGetStartedButton(confirmationView)

            toolbar.apply {
                // Uses the model's title when present, otherwise the default confirmation title
                // resource.
                title = confirmationScreenModel?.title
                    ?: confirmationView.getStringResource(R.string.lead_direct_connect_confirmation_screen_title)
                setNavigationOnClickListener {
                    dismiss()
                    // The toast is built from the host activity as read at click time, just after
                    // dismiss is requested.
                    LocationToast(activity).show(com.drarerio.android.R.string.contact_message_sent)
                }

            }

            // The description is optional, so we default to an empty string.
            descriptionTextView.text = confirmationScreenModel?.description ?: ""
            // The pattern depends on screen width; see datePattern for the two forms.
            dateTextView.text = DateFormatUtils.format(
                datePattern,
                confirmationScreenModel?.date
            )
            addressTextView.text = confirmationScreenModel?.address
            addressTextView.setOnClickListener {
                // Navigation starts only when both latitude and longitude are non-null; if either
                // is missing the tap does nothing.
                confirmationScreenModel?.latitude?.let { lat ->
                    confirmationScreenModel?.longitude?.let { lon ->
                        MapNavigationUtils.openNavigation(requireActivity(), lat, lon)
                    }
                }
            }

            // This check also guards the non-null assertion below; a null or empty URL shows the
            // placeholder instead of loading an image.
            if (homeImageUrl.isNotNullOrEmpty()) {
                val loadOptions = ImageLoadOptionsBuilder()
                    .build();
                homeImageView.loadImage(homeImageUrl!!, loadOptions, true)
            } else {
                homeImageView.showPlaceholder(true)
            }
        }
    }

    private fun setupGetStartedButton(confirmationView: View) {
        confirmationView.findViewById<Button>(R.id.Lets_get_started_button).setOnClickListener {
            // The activity is started before dismiss, while requireContext still has an attached
            // context to return.
            startActivity(MortgageIntentFactory.createIntent(requireContext(), "", MortgageUrl()))
            dismiss()
        }
    }

    /**
     * Wide screens get the full weekday name and others the short one, and the quoted newline puts
     * the time on a second line, so a narrow screen shows something like "Mon, June 3" over "4:05
     * PM".
     */
    private val datePattern: String
        get() = if (DrarerioApplication.isWideScreen(resources)) {
            "EEEE, MMMM d'\n'h:mm a"
        } else {
            "EE, MMMM d'\n'h:mm a"
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These keys must match the ones written in newInstance, or both fields stay null.
        arguments?.let {
            confirmationScreenModel =
                it.getParcelable("com.drarerio.android.bundle.lead_confirmation_model")
            homeImageUrl = it.getString("com.drarerio.android.bundle.imageUrl")

        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            // requestFeature has to run before the dialog's content view is set, so it is done
            // here while the dialog is being created; the transparent background leaves only the
            // layout's own background visible.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.lead_direct_connect_confirmation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindConfirmationViews(view)
    }

    companion object {
        /**
         * Use this instead of the constructor so the model and URL travel in the arguments bundle,
         * which the framework restores when it recreates the fragment; homeImageUrl may be null.
         */
        fun newInstance(
            confirmationScreenModel: ConfirmationScreenModel,
            homeImageUrl: String?
        ): ConfirmationDialogFragment {
            val confirm = ConfirmationDialogFragment()
            val args = Bundle()
            args.putParcelable("com.drarerio.android.bundle.lead_confirmation_model", confirmationScreenModel)
            args.putString("com.drarerio.android.bundle.imageUrl", homeImageUrl)
            confirm.arguments = args
            return confirm
        }
    }
}
