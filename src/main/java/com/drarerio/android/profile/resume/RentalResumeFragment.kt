package com.drarerio.android.profile.resume

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.drarerio.android.R
import com.drarerio.android.activity.LoginActivity
import com.drarerio.android.messaging.UserMessenger
import com.drarerio.android.network.api.models.RentalResumeDisplayFieldModel
import com.drarerio.android.network.api.models.UserProfileRentalResumeModel
import com.drarerio.android.profile.BaseProfileFragment
import com.drarerio.android.profile.resume.content.RentalResumeContentAdapter
import com.drarerio.android.profile.resume.content.RentalResumeContentListener
import com.drarerio.android.ui.ExpandableItemListLayout
import com.drarerio.android.utils.hideKeyboard
import com.drarerio.android.utils.inflate
import com.drarerio.core.analytics.AppAnalytics

/**
 * This [profile fragment][Fragment] class is responsible for displaying and
 * updating the rental resume section of the user's profile.
 */
class RentalResumeFragment: BaseProfileFragment(), RentalResumeContentListener {

    /**
     * Rental resume content adapter used to provide rental resume information
     * to the expandable list layout in this [FragmentActivity].
     */
    private var contentAdapter: RentalResumeContentAdapter? = null

    /**
     * The [RentalResumeFragmentViewModel] associated with this [Fragment]'s [Activity].
     */
    private val viewModel: RentalResumeFragmentViewModel by activityViewModels()

    /**
     * Receives an [Result] wrapping [UserProfileRentalResumeModel]
     * and updates the user interface based on its results.
     */
    private fun handleProfileData(profileData: Result<UserProfileRentalResumeModel>) {
        // A success that carries no value changes nothing, so the loading view stays up.
        if (profileData.isSuccess) {
            profileData.getOrNull()?.let { profile ->
                // Hide the loading view and show the scrolling parent view
                view!!.findViewById<ProgressBar>(R.id.renter_resume_loading).visibility = View.GONE
                // The content only becomes visible once the profile has arrived.
                view!!.findViewById<NestedScrollView>(R.id.user_profile_rental_resume_scroll_container).visibility = View.VISIBLE
                // Set the contents adapter and load the contents
                contentAdapter = RentalResumeContentAdapter(profile, view!!.findViewById<ExpandableItemListLayout>(R.id.rental_resume_expandable_list_layout), this@RentalResumeFragment)
                // The layout given to the adapter is the same one the adapter is set on.
                view!!.findViewById<ExpandableItemListLayout>(R.id.rental_resume_expandable_list_layout).setAdapter(contentAdapter)
            }
        } else {
            // Get whatever error caused the failure
            val error = profileData.exceptionOrNull()!!
            // Handle error (requiring re-login)
            if (error is ReloginRequiredException) {
                // Start login activity for a result
                startReloginForResult(REQUEST_CODE_LOAD_USER_PROFILE_RENTAL_RESUME)
            }
        }
    }

    /**
     * Receives an [Result] indicating a save was completed successfully,
     * or describing why it did not. When a save completes successfully,
     * update the rental resume's contents. When a save fails, display an
     * appropriate error message based on the reason for the failure.
     */
    private fun handleSaveResult(result: Result<RentalResumeSaveData>) {
        // A failed save always shows the generic error first. The re-login or field error handling
        // below is added on top of it.
        if (result.isSuccess) {
            // get the update details from the result
            result.getOrNull()?.let { details ->
                // update the corresponding field contents
                contentAdapter?.updateField(details.category, details.subcategory, details.field, details.value, details.text)
            }
        } else {
            // The save operation failed to complete. Show error message
            UserMessenger(requireActivity()).showMessage(R.string.user_profile_rental_resume_saving_error)
            // Set appropriate error messages to various fields that attempted to save
            val error = result.exceptionOrNull()
            // Some errors will require re-authorization
            if (error is ReloginRequiredException) {
                // A successful login returns to onActivityResult, which then retries only the most
                // recent save.
                startReloginForResult(REQUEST_CODE_UPDATE_USER_PROFILE_RENTAL_RESUME)
            } else
            // Others will mean a field value can't be validated.
                if (error is FieldValidationException) {
                    // Display the error message on the corresponding list row
                    contentAdapter?.showFieldError(error.fieldError)
                }
        }
    }

    /**
     * Start the login activity for a result with the provided
     * request code.
     */
    private fun startReloginForResult(requestCode: Int) {
        // The request code is how onActivityResult tells a load retry from a save retry.
        startActivityForResult(LoginActivity.newIntent(requireContext(),
                LoginActivity.LoginSource.INVALID_TOKEN_RELOGIN), requestCode)
    }

    /**
     * Updates the share rental resume preference [toShare].
     */
    override fun onShareRentalResumeChanged(toShare: Boolean) {
        viewModel.setShareRentalResume(toShare)
    }

    /**
     * Updates the content of the UI view for the given
     * resume [field][RentalResumeDisplayFieldModel] where:
     * - [category] represents the category of the field
     * - [subcategory] represents the subcategory of the field
     * - [field] is the [RentalResumeDisplayFieldModel] model of the field to update
     * - [value] is the newly selected value of the field
     * - [formattedValue] is the formatted display value of the newly selected field value
     * - [animate] should be true if should animate the changes
     */
    override fun onFieldUpdated(category: Int, subcategory: Int, field: RentalResumeDisplayFieldModel, value: String, formattedValue: String, animate: Boolean) {
        // Create a new save data instance for our updated field
        val saveData = RentalResumeSaveData(category, subcategory, field, value, formattedValue, true)

        // Ask view model to save updated value
        viewModel.saveField(saveData)
    }

    /**
     * Asks the profile host to reload in response to the user attempting
     * to retry, likely recovering from a profile loading error.
     */
    override fun onRetryClicked() {
        getProfileHost().reload()
    }

    /**
     * Tracks when the renter user profile rental resume screen is brought into view.
     */
    fun trackPageView() {
        AppAnalytics.pageView()
                .pageName("account", "rental resume", "overview")
                .state(ANALYTIC_STATE_USER_PROFILE_RENTAL_RESUME)
                .activityClass(requireActivity().javaClass)
                .send()
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop at onDestroyView. This way the
     * handlers never run their view!! lookups without a view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Start fetching the rental resume data
        viewModel.loadRentalResume()
        // Set the observer for the update profile live data field
        viewModel.rentalResume.observe(viewLifecycleOwner, Observer { handleProfileData(it) })
        // Set the observer for the update profile rental resume live data field
        viewModel.saveResult.observe(viewLifecycleOwner, Observer { handleSaveResult(it) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed login is passed to super, and nothing is reloaded or retried.
        if (Activity.RESULT_OK == resultCode) {
            // An OK result with any other request code is dropped here and is not passed to super.
            when (requestCode) {
                // Re-launch the rental resume profile unit contents
                REQUEST_CODE_LOAD_USER_PROFILE_RENTAL_RESUME ->
                    viewModel.loadRentalResume()
                // Retry the most recent change to the rental resume
                REQUEST_CODE_UPDATE_USER_PROFILE_RENTAL_RESUME ->
                    viewModel.retryLastSave()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no container, no view is inflated and the fragment has no view.
        return container?.inflate(R.layout.fragment_rental_resume, false)
    }

    override fun onPause() {
        // The keyboard is hidden before the fragment pauses, so it does not stay open over the
        // next screen.
        view?.hideKeyboard()
        super.onPause()
    }

    override fun onResume() {
        // Each resume sends a page view, so coming back to this screen counts again.
        super.onResume()
        // Track the page view state.
        trackPageView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The two request codes must stay distinct, because onActivityResult picks reload or retry by
     * them alone.
     */
    companion object {
        /**
         * The request code used for the re-login request triggered by a failure to
         * load the user's full rental resume profile. On OK, the rental resume
         * is loaded again.
         */
        private const val REQUEST_CODE_LOAD_USER_PROFILE_RENTAL_RESUME = 1101

        /**
         * The request code used for the re-login request triggered by a failed attempt
         * to save a user profile rental resume field update. On OK, the most recent
         * field save is attempted again.
         */
        private const val REQUEST_CODE_UPDATE_USER_PROFILE_RENTAL_RESUME = 1102

        /**
         * Analytic tracking state for the store rental resume user profile state.
         */
        private val ANALYTIC_STATE_USER_PROFILE_RENTAL_RESUME = AppAnalytics.stateKey("UserProfileRentalResumeDelegate", "trackState")

    }
}
