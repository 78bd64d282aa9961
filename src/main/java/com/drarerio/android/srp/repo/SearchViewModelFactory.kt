/*
 * Creates a SearchViewModel whose repository, request dispatcher and view model share one
 * ResultDispatcher and one ResultStateCalculator instance.
 */
package com.drarerio.android.srp.repo

fun createSearchViewModel(): SearchViewModel {
    val stateCalculator = ResultStateCalculator()
    val resultDispatcher = DefaultResultDispatcher(stateCalculator)
    val searchResultRepository = SearchResultRepository(resultDispatcher)
    val requestDispatcher =
        SearchRequestDispatcherImpl(searchResultRepository, resultDispatcher, stateCalculator)

    return SearchViewModel(requestDispatcher, resultDispatcher, stateCalculator)
}
