/*
 * Builds the language step of the expanded onboarding flow, where the English/Spanish choice is
 * offered only for rentals. setupLanguageControls reads the listing type from the step state and
 * either enables the chips with the current app language preselected, or disables them and forces
 * English; only sale listings show the buy disclaimer. Picking a chip sets the app language at
 * once and flags the change in the step state. Next and skip both navigate to the following step
 * and then recreate the activity.
 */
package com.drarerio.android.onboarding.expandedFlow

import android.os.Bundle
import android.view.View
import com.drarerio.android.R
import com.drarerio.android.onboarding.OnboardingStepFragment
import com.drarerio.android.txl3.SegmentedControl
import com.drarerio.android.txl3.SegmentedControlGroup
import od.AppLanguage as Language
import od.ContextHelper

class LanguageStepFragment : OnboardingStepFragment(R.layout.fragment_onboarding_expanded_language_step, stepNumber = 2) {

    override fun isLanguageStep(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLanguageControls(view)
        view.findViewById<View>(R.id.next_button)?.setOnClickListener {
            navController.navigate(R.id.action_language_step_fragment_to_second_step_fragment)
            // post runs the recreate on a later message-loop pass, after navigate has returned, so
            // the navigation is issued before the activity is torn down.
            view.post { restartActivityFromNext() }
        }
        view.findViewById<View>(R.id.skip_button)?.setOnClickListener {
            navController.navigate(R.id.action_language_step_fragment_to_second_step_fragment)
            view.post { restartActivityFromSkip() }
        }
    }

    private fun setupLanguageControls(view: View) {
        val languageSegmentedGroup = view.findViewById<SegmentedControlGroup>(R.id.language_segmented_group)
        val englishChip = view.findViewById<SegmentedControl>(R.id.language_chip_english)
        val spanishChip = view.findViewById<SegmentedControl>(R.id.language_chip_spanish)
        val disclaimer = view.findViewById<View>(R.id.language_buy_disclaimer)

        // The match is on exact strings, so any listing type other than these two falls to the
        // last branch, which disables the chips without showing the disclaimer.
        when (stepState.listingType) {
            "For Rent" -> {
                enableLanguageControls(languageSegmentedGroup, englishChip, spanishChip)
                disclaimer.visibility = View.GONE
            }
            "For Sale" -> {
                disableLanguageControls(languageSegmentedGroup, englishChip, spanishChip)
                disclaimer.visibility = View.VISIBLE
            }
            else -> {
                disableLanguageControls(languageSegmentedGroup, englishChip, spanishChip)
                disclaimer.visibility = View.GONE
            }
        }
    }

    private fun disableLanguageControls(
        segmentedGroup: SegmentedControlGroup,
        vararg chips: SegmentedControl
    ) {
        // A disabled group is dimmed to 40% opacity and reset to the English chip, so a sale
        // listing never keeps a Spanish selection.
        segmentedGroup.isEnabled = false
        segmentedGroup.alpha = DISABLED_ALPHA
        chips.forEach { it.isEnabled = false }
        segmentedGroup.check(R.id.language_chip_english)
    }

    private fun enableLanguageControls(
        segmentedGroup: SegmentedControlGroup,
        chipEnglish: SegmentedControl,
        chipSpanish: SegmentedControl
    ) {
        segmentedGroup.isEnabled = true
        segmentedGroup.alpha = 1f
        chipEnglish.isEnabled = true
        chipSpanish.isEnabled = true

        // Only SPANISH maps to the Spanish chip; every other language value preselects English.
        val currentChipId = when (ContextHelper.getLanguage()) {
            Language.SPANISH -> R.id.language_chip_spanish
            else -> R.id.language_chip_english
        }
        // The chip is checked before the listener is attached, so preselecting does not call
        // setLanguage or set isLanguageChanged.
        segmentedGroup.check(currentChipId)

        segmentedGroup.setOnCheckedChangeListener { _, checkedId ->
            val newLanguage = if (checkedId == R.id.language_chip_spanish) {
                Language.SPANISH
            } else {
                Language.ENGLISH
            }
            ContextHelper.setLanguage(newLanguage)
            stepState.isLanguageChanged = true
        }
    }

    private fun restartActivityFromNext() {
        activity?.recreate()
    }

    private fun restartActivityFromSkip() {
        activity?.recreate()
    }

    companion object {
        private const val DISABLED_ALPHA = 0.4f
    }
}
