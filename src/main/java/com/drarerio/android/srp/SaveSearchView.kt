/*
 * Receives the save-search control's events: start and view teardown, a login request with its
 * source, an edited saved search, and a save with an optional name.
 */
package com.drarerio.android.srp

import com.drarerio.android.activity.LoginActivity.LoginSource
import com.drarerio.android.network.api.models.search.SavedSearchModel
import com.drarerio.android.network.api.models.search.SearchFilters

/**
 * Saving the current search, editing and unsaving a saved one.
 */
interface SaveSearchView {

    fun onLoginRequested(source: LoginSource)

    fun onStart()

    fun onDestroyView()

    fun onSavedSearchEdited(model: SavedSearchModel)

    fun onSearchSaved(name: String?, filters: SearchFilters)
}
