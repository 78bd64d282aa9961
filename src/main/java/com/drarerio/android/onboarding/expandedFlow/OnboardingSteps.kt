/*
 * Three of the onboarding's screens, which share one layout and differ in title, visible fields
 * and what Next does. Each Next marks its step complete before navigateNext moves on, while Skip
 * moves on without marking. The where step stores its answer in the shared StepState, which
 * OnboardingActivity reads when the flow ends.
 */
package com.drarerio.android.onboarding.expandedFlow

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.drarerio.android.R
import com.drarerio.android.onboarding.OnboardingStepFragment

/**
 * Step 1: asks for the device location, which the search uses for homes nearby.
 */
class FirstStepFragment : OnboardingStepFragment(R.layout.fragment_onboarding_step, stepNumber = 1) {

    /**
     * Registered in a property initializer because registration must happen before the fragment
     * starts. The lambda ignores the result, so allowing and denying both mark the step complete
     * and move on.
     */
    private val locationPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        markStepComplete()
        navigateNext()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.onboarding_step_title).setText(R.string.onboarding_location_title)
        view.findViewById<View>(R.id.next_button).setOnClickListener {
            // Asks for fine location only; the answer arrives in the callback above.
            locationPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        view.findViewById<View>(R.id.skip_button).setOnClickListener { navigateNext() }
    }
}

/**
 * Step 3: where the user looks for homes; the onboarding ends with a search there.
 */
class SecondStepFragment : OnboardingStepFragment(R.layout.fragment_onboarding_step, stepNumber = 3) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.onboarding_step_title).setText(R.string.onboarding_where_title)
        val where = view.findViewById<EditText>(R.id.onboarding_location)
        where.visibility = View.VISIBLE
        view.findViewById<View>(R.id.next_button).setOnClickListener {
            // Trimmed; an empty field stores "", which finishOnboarding treats as no place.
            stepState.location = where.text.toString().trim()
            markStepComplete()
            navigateNext()
        }
        // Skip leaves the location as it was, null unless set earlier.
        view.findViewById<View>(R.id.skip_button).setOnClickListener { navigateNext() }
    }
}

/**
 * Step 5, the last: the onboarding is complete and the main screen opens.
 */
class FifthStepFragment : OnboardingStepFragment(R.layout.fragment_onboarding_step, stepNumber = 5) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.onboarding_step_title).setText(R.string.onboarding_done_title)
        // No skip here: the only way on is Next, which from the last entry of STEPS ends the
        // onboarding.
        view.findViewById<View>(R.id.skip_button).visibility = View.GONE
        view.findViewById<View>(R.id.next_button).setOnClickListener {
            markStepComplete()
            navigateNext()
        }
    }
}
