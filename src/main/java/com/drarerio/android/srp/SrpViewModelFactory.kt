/*
 * Builds SearchViewModel and SavedSearchRepo for a ViewModelProvider and hands any other requested
 * class to the Android factory for the same application. The default application comes from
 * DrarerioApplication.S().
 */
package com.drarerio.android.srp

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.drarerio.android.DrarerioApplication
import com.drarerio.android.network.api.graphql.services.SavedSearchesService
import com.drarerio.android.permissions.NotificationPermissionPreferences
import com.drarerio.android.srp.repo.SearchViewModel
import com.drarerio.android.srp.repo.createSearchViewModel
import com.drarerio.android.srp.savedsearches.SavedSearchRepo

class SrpViewModelFactory(private val app: Application = DrarerioApplication.S()) :
    ViewModelProvider.Factory {

    private fun createSavedSearchesViewModel(): SavedSearchRepo {
        val service = SavedSearchesService
        // Preferences are obtained from the application context, not from an activity.
        val prefs = NotificationPermissionPreferences.obtain(app)
        return SavedSearchRepo(service, prefs)
    }

    /**
     * Branches match by class equality, so a request for a subclass of either type falls through
     * to the Android factory.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return when (modelClass) {
            SearchViewModel::class.java -> createSearchViewModel() as T
            SavedSearchRepo::class.java -> createSavedSearchesViewModel() as T
            else -> ViewModelProvider.AndroidViewModelFactory.getInstance(app).create(modelClass)
        }
    }
}
