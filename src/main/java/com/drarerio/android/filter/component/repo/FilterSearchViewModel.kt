/*
 * Requests result counts for the user's filters and publishes them through responseLiveData.
 * requestSearch checks the reason, resolves the current search params, builds details params from
 * them and launches fetchAndPublish in viewModelScope. fetchAndPublish may save the params first,
 * then fetches counts and posts them. requestJob holds only the latest launch, and any earlier
 * active job is cancelled before a new one starts.
 */
package com.drarerio.android.filter.component.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarerio.android.network.api.models.search.Filters
import com.drarerio.android.network.api.models.search.SearchLocation
import com.drarerio.android.network.api.params.SearchHomesByDetailsParams
import com.drarerio.android.searches.SearchParamsCodec
import com.drarerio.android.searches.SearchPersistentStore
import com.drarerio.android.searches.createSearchPersistentStore
import com.drarerio.android.srp.buildDetailsParams
import com.drarerio.android.srp.clearTransitAndSave
import com.drarerio.android.srp.data.SearchResultCountsModel
import com.drarerio.android.srp.repo.LocationSearchReason
import com.drarerio.android.srp.repo.ResultStateCalculator
import com.drarerio.android.srp.repo.SearchReason
import com.drarerio.android.srp.repo.SearchStateManager
import com.drarerio.android.srp.resolveSearchParams
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Provides an interface for interacting with the search result repo
 */
class FilterSearchViewModel(
    private val stateMachine: ResultStateCalculator = ResultStateCalculator(),
    private val paramsHelper: SearchParamsCodec = SearchParamsCodec,
    private val searchPersistentStore: SearchPersistentStore = createSearchPersistentStore(),
    private val searchResultCountsRepo: SearchResultCountsRepo = SearchResultCountsRepo(),
    private val searchParamsSaver: SearchStateManager = SearchStateManager()
) : ViewModel() {
    // region Search Fetch Vars
    private var requestJob: Job? = null
    /**
     * Written only from fetchAndPublish. viewModelScope runs on the main dispatcher, so the direct
     * value assignment happens on the main thread.
     */
    private val responseMutableLiveData = MutableLiveData<SearchResultCountsModel>()
    val responseLiveData: LiveData<SearchResultCountsModel> = responseMutableLiveData
    // endregion

    private suspend fun fetchAndPublish(params: SearchHomesByDetailsParams, reason: SearchReason) {
        // The state calculator is asked with only the reason, and its answer decides whether the
        // params are saved before the fetch.
        if (stateMachine.createRequestState(reason, null, null).shouldSaveParams()) {
            clearTransitAndSave(params, searchParamsSaver)
        }
        // fetchCounts switches to a background dispatcher and returns zero counts on any failure,
        // so this line does not throw for network errors.
        val response = searchResultCountsRepo.fetchCounts(params)
        responseMutableLiveData.value = response
    }

    /**
     * Requests new result counts for the given filters; returns whether a request was started.
     */
    fun requestSearch(filters: Filters, reason: SearchReason): Boolean {
        // Non-location reasons, and location reasons that are not requestable, fall through to
        // return false without touching requestJob.
        if (reason is LocationSearchReason && reason.isRequestable()) {

            // Cancels a still-running earlier fetch so it cannot overwrite responseLiveData after
            // this newer request.
            requestJob?.let { if (it.isActive) it.cancel() }

            val searchParamsHash = searchPersistentStore.savedSearch()
            // The saved search hash is decoded with the given filters only when
            // resolveSearchParams yields null.
            val params = resolveSearchParams(null, null)
                ?: paramsHelper.decode(searchParamsHash, filters)

            // Params of any other type start no request, and the method returns false.
            if (params is SearchHomesByDetailsParams) {
                // A missing location becomes an empty SearchLocation, so buildDetailsParams always
                // gets a non-null location.
                val location = params.details.location ?: SearchLocation()
                val nextParams = buildDetailsParams(filters, searchPersistentStore.indexType, location, reason)

                requestJob = this.viewModelScope.launch {
                    fetchAndPublish(nextParams, reason)
                }
                // True means a job was launched, not that counts have arrived.
                return true

            }
        }
        return false
    }
    /**
     * Stops any in-flight fetch when the ViewModel is destroyed.
     */
    override fun onCleared() {
        requestJob?.cancel()
    }

}
