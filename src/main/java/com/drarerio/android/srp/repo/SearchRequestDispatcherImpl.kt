/*
 * Turns each screen action into SearchHomesParams and sends it through the private search method.
 * That method asks ResultStateCalculator for the request flags, adds INITIAL, FILTER_CHANGE and
 * LOCATION_SEARCH where they apply, reports user reasons, and then tells the result dispatcher
 * before starting the repository. currentParams and pendingReason remember the latest search
 * started. Later filter, sort and refresh calls take their filters and location from currentParams
 * first and fall back to the last successful result model. The result dispatcher is shared state:
 * its loading flag and latest result feed both the request flags and hasPendingRequest.
 */
package com.drarerio.android.srp.repo

import androidx.lifecycle.LiveData
import com.drarerio.android.network.api.models.search.Filters
import com.drarerio.android.network.api.models.search.SearchLocation
import com.drarerio.android.network.api.models.search.Sort
import com.drarerio.android.network.api.params.SearchHomesByDetailsParams
import com.drarerio.android.network.api.params.SearchHomesByEncodedHashParams
import com.drarerio.android.network.api.params.SearchHomesByFreeTextParams
import com.drarerio.android.network.api.params.SearchHomesByUrlParams
import com.drarerio.android.network.api.params.SearchHomesParams
import com.drarerio.android.searches.SearchPersistentStore
import com.drarerio.android.searches.createSearchPersistentStore
import com.drarerio.android.srp.SearchAnalytics
import com.drarerio.android.srp.buildDetailsParams
import com.drarerio.android.srp.resolveSearchParams

/**
 * Builds the params of each search action, works out its request flags and starts it in the
 * repository. The listing type comes from the persistent store; filters and location from the
 * current search.
 */
class SearchRequestDispatcherImpl(
    private val searchResultRepository: SearchResultRepository,
    private val resultDispatcher: DefaultResultDispatcher,
    private val stateCalculator: ResultStateCalculator,
    private val searchPersistentStore: SearchPersistentStore = createSearchPersistentStore(),
    private val searchStateManager: SearchStateManager = SearchStateManager()
) : SearchRepoActions {

    /**
     * These are the params of the latest search started, set before its answer arrives and kept
     * even when that search fails.
     */
    private var currentParams: SearchHomesParams? = null
    /**
     * This is the reason of the latest search started. cancel clears it, but an answer does not,
     * so hasPendingRequest also checks isLoading.
     */
    private var pendingReason: SearchReason? = null

    /**
     * Only SearchResult states reach searchStateManager; SearchErrorResult is ignored.
     */
    init {
        // Results of URL searches bring their filters into the filter settings.
        resultDispatcher.getResultLiveData().observeForever { state ->
            if (state is SearchResult) {
                searchStateManager.saveSearchResult(state)
            }
        }
    }

    override fun getState(): LiveData<RequestStateResult> = resultDispatcher.getLoadingLiveData()

    override fun searchWithParams(params: SearchHomesParams, reason: SearchReason) {
        search(params, reason)
    }

    /**
     * The free text is saved before the params are built; the filters may be null before any
     * search.
     */
    override fun searchFreeText(freeText: String, reason: SearchReason) {
        searchStateManager.saveFreeTextSearch(freeText)
        search(SearchHomesByFreeTextParams(freeText, indexType(), currentFilters()), reason)
    }

    override fun searchLocation(location: SearchLocation, reason: SearchReason) {
        searchStateManager.saveLocationSearch(location)
        search(buildDetailsParams(currentFilters(), indexType(), location, reason), reason)
    }

    /**
     * The hash is restored into the state manager before the params are built from it.
     */
    override fun searchByEncodedHash(encodedHash: String, reason: SearchReason) {
        searchStateManager.restoreEncodedHash(encodedHash)
        search(SearchHomesByEncodedHashParams(encodedHash, indexType(), currentFilters()), reason)
    }

    /**
     * URL params carry no listing type or filters here, and search marks them with FILTER_CHANGE.
     */
    override fun searchByUrl(urlPath: String, reason: SearchReason) {
        search(SearchHomesByUrlParams(urlPath), reason)
    }

    override fun refresh() {
        // With neither params nor a result to repeat, it returns without searching. SearchCallback
        // is not a SearchRequestReason, so refreshes are not reported.
        val params = resolveSearchParams(currentParams, resultDispatcher.getResultLiveData().value) ?: return
        search(params, SearchCallback())
    }

    override fun applySort(sort: Sort?, reason: SearchReason): Boolean {
        // With no known filters, an empty Filters() object carries the sort.
        val filters = currentFilters() ?: Filters()
        filters.sort = sort
        return applyFilters(filters, reason)
    }

    /**
     * Searches the current location again with [filters]; false when no location is known yet.
     */
    override fun applyFilters(filters: Filters, reason: SearchReason): Boolean {
        // It returns false before touching the filters, so nothing changes when no location is
        // known.
        val location = currentLocation() ?: return false
        // Resetting the offset makes a filtered search start again from the first result.
        filters.offset = 0
        search(buildDetailsParams(filters, indexType(), location, reason), reason, isFilterChange = true)
        return true
    }

    /**
     * The new listing type is already in the persistent store; the current search is made again
     * with it. False when there is no search to repeat.
     */
    override fun setIndexType(indexType: String, reason: SearchReason): Boolean =
        applyFilters(currentFilters() ?: Filters(), reason)

    override fun setLocation(location: SearchLocation, reason: SearchReason) {
        // Goes through searchLocation, so the location is also saved in searchStateManager.
        searchLocation(location, reason)
    }

    override fun cancel() {
        // The repository stops first, and only then does the dispatcher post SearchLoadingDone for
        // the dropped request.
        searchResultRepository.cancel()
        pendingReason = null
        resultDispatcher.onCancelled()
    }

    override fun hasPendingRequest(reason: SearchReason): Boolean {
        val pending = pendingReason ?: return false
        // This compares runtime classes: two MapMovedReason instances match, but MapMovedReason
        // and PaginationReason do not, and neither matches a plain SearchCallback.
        return resultDispatcher.isLoading() && pending::class == reason::class
    }

    private fun search(params: SearchHomesParams, reason: SearchReason, isFilterChange: Boolean = false) {
        val previous = resultDispatcher.previousResultState()
        // latestResultState is null after an error, while previous still holds the last success.
        var flags = stateCalculator.createRequestState(reason, previous, resultDispatcher.latestResultState()).uniqueId
        if (previous == null) {
            // For example, a first filter search for details params gets INITIAL (16384),
            // FILTER_CHANGE (32768) and LOCATION_SEARCH (8192) on top of the calculator's flags.
            flags = flags.setFlag(SearchResultBase.INITIAL)
        }
        // URL searches bring their own filters.
        if (isFilterChange || params is SearchHomesByUrlParams) {
            flags = flags.setFlag(SearchResultBase.FILTER_CHANGE)
        }
        if (params is SearchHomesByDetailsParams) {
            flags = flags.setFlag(SearchResultBase.LOCATION_SEARCH)
        }
        if (reason is SearchRequestReason) {
            SearchAnalytics.trackSearchReason(reason)
        }
        val requestState = RequestState(flags)
        // These are set before the request starts, so refresh and hasPendingRequest already see
        // this search.
        currentParams = params
        pendingReason = reason
        // The loading state is posted before the repository is asked, so an answer finds this
        // request running.
        resultDispatcher.onRequest(requestState)
        searchResultRepository.search(params, requestState)
    }

    /**
     * It is read again at every search, so a listing type stored since the last search is picked
     * up.
     */
    private fun indexType(): String = searchPersistentStore.getIndexType()

    private fun currentFilters(): Filters? =
        currentParams?.filters ?: lastResultModel()?.getSearchFilters()?.filters

    private fun currentLocation(): SearchLocation? =
        (currentParams as? SearchHomesByDetailsParams)?.details?.location
            ?: lastResultModel()?.getSearchFilters()?.location

    private fun lastResultModel() =
        (resultDispatcher.getResultLiveData().value as? SearchResult)?.resultModel
}
