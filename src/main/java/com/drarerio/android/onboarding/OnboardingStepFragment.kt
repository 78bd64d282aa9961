/*
 * Base of every onboarding step. All steps share one StepState ViewModel scoped to the hosting
 * activity, so an answer given in one step is visible to later ones and to OnboardingActivity.
 * navigateNext walks the fixed STEPS order of destination ids and hands the end of the flow to the
 * activity. markStepComplete reports this step's number.
 */
package com.drarerio.android.onboarding

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import appconfig.AppConfig
import com.drarerio.android.R

/**
 * One step of the onboarding flow that OnboardingActivity hosts. The steps share the answers given
 * so far ([stepState], [bedroomFilters]) and report the steps completed to OnboardingViewModel.
 */
open class OnboardingStepFragment(@LayoutRes layoutRes: Int, private val stepNumber: Int) : Fragment(layoutRes) {

    /**
     * The answers of the flow, kept while the activity is recreated (a language change).
     */
    class StepState : ViewModel() {
        /**
         * Chosen once, when the state is created, from the app's category.
         */
        var listingType = if (AppConfig.APP_CATEGORY == AppConfig.AppCategory.RENTAL) "For Rent" else "For Sale"
        var location: String? = null
        var isLanguageChanged = false
        var isNextEnabled = true
        val bedroomFilters = BedroomFilters()
    }

    class BedroomFilter {
        /**
         * Stays 0 until a step sets it, and finishOnboarding then applies a minimum of 0.
         */
        var bedrooms = 0
            private set

        fun setBedrooms(beds: Int) {
            bedrooms = beds
        }
    }

    /** The bedroom minimum of the three searches that the onboarding sets up. */
    class BedroomFilters {
        val primary = BedroomFilter()
        val secondary = BedroomFilter()
        val tertiary = BedroomFilter()
    }

    protected val navController: NavController
        get() = NavHostFragment.findNavController(this)

    /**
     * Looked up on each access; ViewModelProvider returns the same instance for as long as the
     * activity lives.
     */
    protected val stepState: StepState
        get() = ViewModelProvider(requireActivity()).get(StepState::class.java)

    protected val bedroomFilters: BedroomFilters
        get() = stepState.bedroomFilters

    open fun isLanguageStep(): Boolean = false

    protected fun markStepComplete() {
        // Needs the fragment attached, because requireActivity throws otherwise.
        ViewModelProvider(requireActivity()).get(OnboardingViewModel::class.java).setStepsCompleted(stepNumber)
    }

    /** Goes to the step after this one; after the last, the onboarding ends. */
    protected fun navigateNext() {
        // indexOf gives -1 for a destination not in STEPS, making next 0. From the first step
        // (index 1), next is 2, the language step.
        val next = STEPS.indexOf(navController.currentDestination?.id) + 1
        // Both 0 and STEPS.size (after the last step) fall outside the range and end the flow.
        // That path casts the host, so these fragments must live in OnboardingActivity.
        if (next in 1 until STEPS.size) {
            navController.navigate(STEPS[next])
        } else {
            (requireActivity() as OnboardingActivity).finishOnboarding()
        }
    }

    companion object {
        /**
         * The order of the flow: navigateNext follows this list rather than the graph's actions,
         * so reordering steps means changing it here.
         */
        private val STEPS = listOf(R.id.onboarding_password_fragment, R.id.first_step_fragment, R.id.language_step_fragment,
            R.id.second_step_fragment, R.id.fourth_step_fragment, R.id.fifth_step_fragment)
    }
}
