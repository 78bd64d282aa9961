/*
 * Gives every presenter its own tracker, result saver and a ResultDispatcher over the fragment,
 * plus the onboarding status of the fragment's context.
 */
package com.drarerio.android.srp

import android.os.Bundle
import com.drarerio.android.onboarding.OnboardingStatus

/**
 * Builds the presenter of [fragment], in the mode saved in [savedInstanceState] (map by default),
 * and lets it follow the fragment's lifecycle.
 */
fun createSrpPresenter(fragment: SrpFragment, savedInstanceState: Bundle?): SrpPresenter {
    // requireContext throws when the fragment is not attached, so this must run while it is.
    val presenter = SrpPresenter(
        viewModelProvider = fragment.srpViewModelProvider(),
        initialSearchHandler = ResultDispatcher(fragment),
        initialMode = savedInstanceState?.getSrpMode() ?: SrpMode.MAP,
        analyticTracker = AnalyticTracker(),
        searchResultSaver = SearchResultPersister(),
        onboardingPrefs = OnboardingStatus.forContext(fragment.requireContext())
    )
    fragment.lifecycle.addObserver(presenter)
    return presenter
}
