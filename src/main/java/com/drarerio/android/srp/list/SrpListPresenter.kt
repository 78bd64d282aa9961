/*
 * Connects the search view model's LiveData to an attached SrpListScreen. attachViewContract
 * stores the screen, decides the initial empty state, and then observes results and loading state
 * with observeForever. Those observers are not lifecycle-bound, so detachViewContract must remove
 * them. Results choose between city/state and normal rendering, and errors fall back to the empty
 * state only when nothing is shown. Sorting converts the chosen value using the persistent store's
 * sort context before handing it to the repository.
 */
package com.drarerio.android.srp.list

import androidx.lifecycle.Observer
import app.presenter.Presenter
import com.drarerio.android.searches.SearchPersistentStore
import com.drarerio.android.searches.createSearchPersistentStore as createDefault
import com.drarerio.android.srp.data.isCityState
import com.drarerio.android.srp.repo.SearchViewModel
import com.drarerio.android.srp.repo.SearchResult
import com.drarerio.android.srp.repo.SearchResultState
import com.drarerio.android.srp.repo.SearchLoadingState
import com.drarerio.android.srp.repo.SearchErrorResult
import com.drarerio.android.srp.repo.RequestStateResult
import com.drarerio.android.network.api.models.sort.SortValue
import sort.SortConverter

/**
 * When the store and tracker are not passed, default instances are created.
 */
class SrpListPresenter(
    private val searchRepo: SearchViewModel,
    private val searchPersistentStore: SearchPersistentStore = createDefault(),
    private val srpListAnalyticTracker: ListAnalyticTracker = ListAnalyticTracker()
) : Presenter {

    /**
     * Null while detached, and every screen call is null-safe, so events that arrive after
     * detaching are dropped.
     */
    private var viewContract: SrpListScreen? = null

    /**
     * Kept as fields so that detachViewContract removes the very instances that were added.
     */
    private val propertySearchObserver = Observer<SearchResultState>(::handleRepoState)
    private val searchLoadingStateObserver = Observer<SearchLoadingState>(::handleLoadingState)

    fun attachViewContract(viewContract: SrpListScreen) {
        this.viewContract = viewContract
        // Runs before observing, so the empty state comes from stored data before the LiveData
        // delivers anything.
        checkEmptyState()
        searchRepo.getSearchResultLiveData().observeForever(propertySearchObserver)
        searchRepo.getState().observeForever(searchLoadingStateObserver)
    }

    override fun detachViewContract() {
        searchRepo.getSearchResultLiveData().removeObserver(propertySearchObserver)
        searchRepo.getState().removeObserver(searchLoadingStateObserver)
        viewContract = null
    }

    fun applySort(sortValue: SortValue) {
        val sort = SortConverter.toSort(sortValue, searchPersistentStore.sortContext())
        searchRepo.applySort(sort)
    }

    fun refreshSearch() {
        searchRepo.refresh()
    }

    fun getAnalyticTracker(): ListAnalyticTracker = srpListAnalyticTracker

    /**
     * Called as the list nears its end. A search result already holds every home of the search
     * (the search view model offers no further page to ask for), so nothing more is loaded.
     */
    fun loadMoreProperties() = Unit

    fun retrySearch() {
        searchRepo.refresh()
    }

    fun resetViewContract() {
        // An error shows the empty state only when the screen has no results, so results already
        // on screen stay visible.
        viewContract?.takeIf { !it.hasResults() }?.showEmptyState()
    }

    /**
     * Returns Unit when attached and null when detached.
     */
    fun onResume() = viewContract?.run {
        onScreenResumed()
        Unit
    }

    private fun renderSearchResults(result: SearchResult) {
        viewContract?.let {
            // An empty result leaves the current empty-state visibility as it is.
            if (result.homes.isNotEmpty()) {
                it.hideEmptyState()
            }

            // A city/state result scrolls to the top before it is shown, so the new list starts at
            // its first item.
            if (result.location.isCityState) {
                it.scrollToPosition(0)
                it.showCityStateResults(result)
            } else {
                it.showResults(result)
            }
        }
    }

    private fun handleRepoState(it: SearchResultState) = when (it) {
        is SearchResult -> renderSearchResults(it)
        is SearchErrorResult -> resetViewContract()
    }

    private fun handleLoadingState(loadingState: SearchLoadingState) {
        (loadingState as? RequestStateResult)?.requestState?.let { requestState ->
            if (requestState.isInitial && requestState.isLoadingMore) {
                viewContract?.showLoading()
            }
        }
    }

    private fun checkEmptyState() {
        // The empty state appears only when there is neither a last successful result nor a saved
        // last search.
        if (searchRepo.getLastSuccessSearchResult() == null &&
            searchPersistentStore.lastSearch() == null
        ) {
            viewContract?.showEmptyState()
        }
    }
}
