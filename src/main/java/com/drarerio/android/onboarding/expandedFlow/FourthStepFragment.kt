/*
 * Sets up the fourth onboarding step, where the user picks a bedroom count on a segmented control
 * and then moves on. The view hides the beds text label, shows the radio-button container and
 * wraps the segmented group in a SegmentedBedroomFilterHelper that lives as long as the view. Skip
 * and next run the same path: write the chosen count into three bedroom filters, enable next, mark
 * the step complete and navigate to the fifth step.
 */
package com.drarerio.android.onboarding.expandedFlow

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarerio.android.R
import com.drarerio.android.onboarding.OnboardingStepFragment
import com.drarerio.android.onboarding.ui.BedroomFilterHelper
import com.drarerio.android.onboarding.ui.SegmentedBedroomFilterHelper
import com.drarerio.android.txl3.SegmentedControlGroup

class FourthStepFragment : OnboardingStepFragment(R.layout.fragment_onboarding_expanded_fourth_step, stepNumber = 4) {

    private var onboardingBedroomFilterHelper: BedroomFilterHelper? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Next starts disabled only on a fresh start; after a state restore the saved flag is left
        // as it was.
        if (savedInstanceState == null) {
            stepState.isNextEnabled = false
        }

        val filterBedsRadioButton: ConstraintLayout = view.findViewById(R.id.filter_beds_radio_button)

        val filterRadioButtonsBedsLabel: TextView = view.findViewById(R.id.filter_radio_buttons_beds_label)
        val filterBedsSegmentedGroup: SegmentedControlGroup = view.findViewById(R.id.filter_beds_segmented_group)
        filterRadioButtonsBedsLabel.visibility = View.GONE
        filterBedsRadioButton.visibility = View.VISIBLE
        onboardingBedroomFilterHelper = SegmentedBedroomFilterHelper(requireContext(), filterBedsSegmentedGroup)

        view.findViewById<View>(R.id.skip_button)?.setOnClickListener { advanceToFifthStep() }
        view.findViewById<View>(R.id.next_button)?.setOnClickListener { advanceToFifthStep() }
    }

    /**
     * If the helper is null, as it is after onDestroyView, no filter is written, but the step is
     * still completed and navigation still happens.
     */
    private fun advanceToFifthStep() {
        (onboardingBedroomFilterHelper as? SegmentedBedroomFilterHelper)?.let { helper ->
            applyBedroomFilter(helper.selectedBeds)
        }
        stepState.isNextEnabled = true
        markStepComplete()
        // Above Android 12 (API 31) the explicit fourth-to-fifth action is used; on 12 and below
        // the generic next navigation runs instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            navController.navigate(R.id.action_fourth_step_fragment_to_fifth_step_fragment)
        } else {
            navigateNext()
        }
    }

    private fun applyBedroomFilter(beds: Int) {
        bedroomFilters.primary.setBedrooms(beds)
        bedroomFilters.secondary.setBedrooms(beds)
        bedroomFilters.tertiary.setBedrooms(beds)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onboardingBedroomFilterHelper = null
    }

}
