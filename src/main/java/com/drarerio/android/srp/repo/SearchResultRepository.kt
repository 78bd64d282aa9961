/*
 * Runs one home search at a time on a background coroutine and hands the outcome to a
 * SearchResultDispatcher on the main thread. search cancels any running request, then picks a
 * launcher by the params subtype. Each launcher adjusts the filters in place, executes the GraphQL
 * call and passes the fragment and errors to dispatchResult. A valid fragment is converted and
 * sent to onResult. Anything else, including a thrown exception, ends in reportError and onError.
 */
package com.drarerio.android.srp.repo

import com.drarerio.android.network.api.graphql.services.searchHomesByDetails
import com.drarerio.android.network.api.graphql.services.searchHomesByEncodedHash
import com.drarerio.android.network.api.graphql.services.searchHomesByFreeText
import com.drarerio.android.network.api.graphql.services.searchHomesByUrl
import com.drarerio.android.network.api.params.SearchHomesByDetailsParams
import com.drarerio.android.network.api.params.SearchHomesByEncodedHashParams
import com.drarerio.android.network.api.params.SearchHomesByFreeTextParams
import com.drarerio.android.network.api.params.SearchHomesByUrlParams
import com.drarerio.android.network.api.params.SearchHomesParams
import com.drarerio.android.network.fragment.SearchResultFragment
import com.drarerio.android.network.internal.graphql.GqlError
import com.drarerio.android.srp.SearchAnalytics
import com.drarerio.android.srp.applyListingTypes
import com.drarerio.android.srp.data.ResultFragmentChecker
import com.drarerio.android.srp.data.SearchResultConverter
import com.drarerio.android.srp.forceFalseIf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SearchResultRepository internal constructor(
    private val resultDispatcher: SearchResultDispatcher,
    private val resultConverter: SearchResultConverter = SearchResultConverter()
) {
    /**
     * A SupervisorJob keeps one failed search coroutine from cancelling the parent, and
     * cancelChildren in cancel leaves the scope usable for the next launch.
     */
    private val parentJob = SupervisorJob()
    private val backgroundScope = CoroutineScope(Dispatchers.Default + parentJob)

    fun cancel() {
        parentJob.cancelChildren()
    }

    fun search(params: SearchHomesParams, requestState: RequestState) {
        // Cancelling first means only the latest request can still deliver, because dispatchResult
        // and reportError check isActive before posting.
        cancel()

        // There is no else branch: any other SearchHomesParams subtype launches nothing, though
        // the previous search has already been cancelled.
        when (params) {
            is SearchHomesByUrlParams -> launchSearchByUrl(params, requestState)
            is SearchHomesByDetailsParams -> launchSearchByDetails(params, requestState)
            is SearchHomesByEncodedHashParams -> launchSearchByEncodedHash(params, requestState)
            is SearchHomesByFreeTextParams -> launchSearchByFreeText(params, requestState)
        }
    }

    private fun launchSearchByUrl(params: SearchHomesByUrlParams, requestState: RequestState) {
        backgroundScope.launch {
            try {
                // Any Throwable raised in this try block goes to reportError, which skips dispatch
                // if the coroutine is no longer active.
                val response = searchHomesByUrl(params).execute()

                // dispatchResult treats a null fragment, at either level, as a failed search.
                val fragment = response.data.searchHomesByUrl?.searchResultFragment

                dispatchResult(this, fragment, response.errors, params, requestState)
            } catch (ex: Throwable) {
                reportError(this, ex, params)
            }
        }
    }

    private fun launchSearchByDetails(
        params: SearchHomesByDetailsParams,
        requestState: RequestState
    ) {
        backgroundScope.launch {
            try {
                // Filters are mutated in place, so the params later handed to onResult or onError
                // carry the adjusted values. When filters is null, both assignments are skipped.
                params.details.filters?.isAlternateListingSource = forceFalseIf(
                    params.details.filters?.isAlternateListingSource,
                    "for_sale".equals(params.details.searchType, /* ignoreCase= */ true),
                    requestState.isNewSearch()
                )
                // This runs after the line above so that applyListingTypes sees the updated
                // isAlternateListingSource. The for-sale test matches searchType "for_sale" in any
                // case, for example "FOR_SALE".
                params.details.filters?.listingTypes = applyListingTypes(
                    params.details.filters?.isAlternateListingSource,
                    "for_sale".equals(params.details.searchType, /* ignoreCase= */ true),
                    requestState.isNewSearch(),
                    params.details.filters?.listingTypes
                )?.toMutableList()
                val response = searchHomesByDetails(params).execute()

                val fragment = response.data.searchHomesByDetails?.searchResultFragment

                dispatchResult(this, fragment, response.errors, params, requestState)
            } catch (ex: Throwable) {
                reportError(this, ex, params)
            }
        }
    }


    private fun launchSearchByEncodedHash(
        params: SearchHomesByEncodedHashParams,
        requestState: RequestState
    ) {
        backgroundScope.launch {
            try {
                // This is the same adjustment as in the details search, but the for-sale test
                // compares indexType with "For Sale", ignoring case.
                params.filters?.isAlternateListingSource = forceFalseIf(
                    params.filters?.isAlternateListingSource,
                    "For Sale".equals(params.indexType, /* ignoreCase= */ true),
                    requestState.isNewSearch()
                )
                params.filters?.listingTypes = applyListingTypes(
                    params.filters?.isAlternateListingSource,
                    "For Sale".equals(params.indexType, /* ignoreCase= */ true),
                    requestState.isNewSearch(),
                    params.filters?.listingTypes
                )?.toMutableList()
                val response = searchHomesByEncodedHash(params).execute()

                val fragment = response.data.searchHomesByEncodedHash?.searchResultFragment

                dispatchResult(this, fragment, response.errors, params, requestState)
            } catch (ex: Throwable) {
                reportError(this, ex, params)
            }
        }
    }


    private fun launchSearchByFreeText(params: SearchHomesByFreeTextParams, requestState: RequestState) {
        backgroundScope.launch {
            try {
                // The filter adjustment matches the encoded-hash launcher, with the same indexType
                // test.
                params.filters?.isAlternateListingSource = forceFalseIf(
                    params.filters?.isAlternateListingSource,
                    "For Sale".equals(params.indexType, /* ignoreCase= */ true),
                    requestState.isNewSearch()
                )
                params.filters?.listingTypes = applyListingTypes(
                    params.filters?.isAlternateListingSource,
                    "For Sale".equals(params.indexType, /* ignoreCase= */ true),
                    requestState.isNewSearch(),
                    params.filters?.listingTypes
                )?.toMutableList()
                val response = searchHomesByFreeText(params).execute()

                val fragment = response.data.searchHomesByFreeText?.searchResultFragment

                dispatchResult(this, fragment, response.errors, params, requestState)
            } catch (ex: Throwable) {
                reportError(this, ex, params)
            }
        }
    }

    private fun dispatchResult(
        scope: CoroutineScope,
        fragment: SearchResultFragment?,
        errors: List<GqlError>?,
        params: SearchHomesParams,
        requestState: RequestState
    ) {
        // A fragment that is present but flagged by ResultFragmentChecker.isInvalid goes down the
        // error path like a null one.
        if (fragment != null && !ResultFragmentChecker.isInvalid(fragment)) {
            // Analytics are recorded before the isActive check, so a search cancelled after its
            // response arrives still counts as a success.
            SearchAnalytics.startSearchTimer()
            SearchAnalytics.trackSearchSuccess()

            if (!scope.isActive) {
                return
            }

            val result = resultConverter.convert(fragment)
            // This is launched as a child of the search coroutine, so a cancel() that arrives
            // before it runs drops the result.
            scope.launch(Dispatchers.Main) {
                resultDispatcher.onResult(result, params, requestState)
            }
        } else {
            // Codes are checked in order, so a response carrying both LOCATION_TOO_WIDE and
            // INVALID_LOCATION yields LocationTooWideException. Null errors, or no matching code,
            // yield LocationUnknownException.
            val error: Exception = when {
                errors?.any { it.errorCode == "LOCATION_TOO_WIDE" } == true -> LocationTooWideException()
                errors?.any { it.errorCode == "INVALID_LOCATION" } == true -> InvalidLocationException()
                else -> LocationUnknownException()
            }

            reportError(scope, error, params)
        }
    }

    /**
     * This is the shared failure path for thrown exceptions and unusable responses. Like
     * dispatchResult, it records analytics even when the search was cancelled, and it posts
     * onError on the main thread only if the coroutine is still active.
     */
    private fun reportError(scope: CoroutineScope, error: Throwable, params: SearchHomesParams) {
        SearchAnalytics.startSearchTimer()
        SearchAnalytics.trackSearchFailure(error)

        if (!scope.isActive) {
            return
        }

        scope.launch(Dispatchers.Main) {
            resultDispatcher.onError(error, params)
        }
    }
}
