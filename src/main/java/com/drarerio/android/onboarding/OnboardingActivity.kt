/*
 * Hosts the onboarding steps and ends the flow. finishOnboarding, reached from the last step's
 * navigateNext, records completion and turns the shared step answers into search filters. It then
 * picks the start screen and closes this activity. It reads the StepState the step fragments
 * filled, which lives as long as this activity.
 */
package com.drarerio.android.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.drarerio.android.R
import com.drarerio.android.activity.FilterActivity
import com.drarerio.android.activity.MainActivity
import com.drarerio.android.activity.base.BaseActivity
import com.drarerio.android.network.api.models.search.FilterRange
import com.drarerio.android.network.api.models.search.Filters
import com.drarerio.android.srp.repo.SearchStateManager
import filterstate.FilterComponent

/**
 * The onboarding of a new user, which LoadingActivity opens until it is complete: the steps of the
 * navigation graph onboarding_graph (sign-up, location, language, where, bedrooms, done). Its end
 * opens the main screen, searching the place the user gave with the bedrooms chosen (as the filter
 * screen applies its filters).
 */
class OnboardingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
    }

    fun finishOnboarding() {
        // Recorded first, so the flag is already set when the main screen opens.
        OnboardingStatus.forContext(this).setComplete(true)
        // The same activity-scoped instance the steps wrote to through requireActivity().
        val stepState = ViewModelProvider(this).get(OnboardingStepFragment.StepState::class.java)
        val location = stepState.location
        // Replaces all current filters with a bedroom minimum taken from the primary choice: 2
        // gives FilterRange("2"), and an untouched choice gives "0".
        FilterComponent.from(this).filterSettings.filters = Filters(bedrooms = FilterRange(stepState.bedroomFilters.primary.bedrooms.toString()))
        // A null, empty or blank location, such as from a skipped or cleared where step, opens the
        // main screen with no search.
        if (location.isNullOrBlank()) {
            startActivity(MainActivity.newIntent(this))
        } else {
            SearchStateManager().saveFreeTextSearch(location)
            startActivity(MainActivity.newIntent(this).setAction(FilterActivity.INTENT_ACTION_FILTER))
        }
        // Finished so that Back from the main screen does not return to onboarding.
        finish()
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, OnboardingActivity::class.java)
    }
}
