package com.drarerio.android.srp.map

import androidx.fragment.app.Fragment
import com.drarerio.android.searches.createSearchPersistentStore
import com.drarerio.android.srp.searchViewModel
import com.drarerio.android.srp.map.states.DefaultMapStateFactory
import com.drarerio.core.content.manager.syncable.SavedListingManager

object SrpMapPresenterFactory {
    private const val TRIGGER_CAMERA_MOVED_REPORT_THRESHOLD = 30.0f

    private const val TRIGGER_CAMERA_ZOOM_REPORT_THRESHOLD = 0.25f

    private const val US_CENTER_LAT = 39.828181
    private const val US_CENTER_LNG = -98.579694

    /**
     * Builds the map presenter with its dependencies and registers it on the fragment's lifecycle.
     */
    fun createSrpMapPresenter(fragment: Fragment): SrpMapPresenter {
        // The parent fragment holds the search view model.
        val parentFragment = requireNotNull(fragment.parentFragment)
        // Throws if this fragment is not nested in a parent. The search view model comes from the
        // parent, not from this fragment.
        val searchViewModel = parentFragment.searchViewModel()

        // Tracker, store and state factory are created anew for each presenter.
        val tracker = SrpMapAnalytics()
        val persistentStore = createSearchPersistentStore()
        val stateFactory = DefaultMapStateFactory()
        val savedListingManager = SavedListingManager.getInstance()

        val helper = SrpMapPresenterHelper(
            tracker,
            persistentStore,
            stateFactory,
            savedListingManager
        )

        val presenter = SrpMapPresenter(
            searchViewModel,
            helper
        )
        // The presenter observes its own fragment's lifecycle
        fragment.lifecycle.addObserver(presenter)
        return presenter
    }
}
