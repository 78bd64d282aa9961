/*
 * Keeps the persisted search input and the filter component in step with the current search. Each
 * of the three input setters stores one of encoded hash, free text or location and clears the
 * other two, so only one kind of input is kept.
 */
package com.drarerio.android.srp.repo

import com.drarerio.android.DrarerioApplication
import com.drarerio.android.network.api.models.search.SearchLocation
import com.drarerio.android.searches.SearchPersistentStore
import com.drarerio.android.searches.createSearchPersistentStore as createSearchStore
import filterstate.FilterComponent

/**
 * Manages the state of the current search, including its filters and the persisted search input.
 */
class SearchStateManager(
    private val searchPersistentStore: SearchPersistentStore = createSearchStore(),
    private val filtersManager: FilterComponent = FilterComponent.create(DrarerioApplication.getInstance())
) {

    fun resetFilters() {
        filtersManager.controller.resetAll()
    }

    fun restoreEncodedHash(encodedHash: String) {
        searchPersistentStore.setEncodedHash(encodedHash)
        searchPersistentStore.setFreeText(null)
        searchPersistentStore.setLocation(null)
    }

    fun saveSearchResult(result: SearchResult) {
        // Filters from the result model are applied only for URL searches with a filter change,
        // and a null filter list is skipped.
        if (result.resultState.hasFilterChange() && result.params.isUrlSearch()) {
            val filters = result.resultModel.filters
            if (filters != null) {
                filtersManager.applyFilters(filters)
            }
        }
        // Listeners are notified for any filter change, even when no filters were applied above.
        if (result.resultState.hasFilterChange()) {
            filtersManager.notifyFiltersChanged()
        }
    }

    fun saveFreeTextSearch(freeText: String) {
        searchPersistentStore.setEncodedHash(null)
        searchPersistentStore.setFreeText(freeText)
        searchPersistentStore.setLocation(null)
    }

    fun saveLocationSearch(searchLocation: SearchLocation) {
        searchPersistentStore.setEncodedHash(null)
        searchPersistentStore.setFreeText(null)
        searchPersistentStore.setLocation(searchLocation)
    }
}
