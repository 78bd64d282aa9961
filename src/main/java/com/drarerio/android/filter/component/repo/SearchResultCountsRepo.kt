/*
 * Fetches agent and other listing counts for a details search on a background dispatcher and maps
 * them into a SearchResultCountsModel. Before the call it rewrites the alternate-listing flag on
 * the caller's own filters object.
 */
package com.drarerio.android.filter.component.repo

import com.drarerio.android.network.api.graphql.services.fetchHomeSearchResultCounts
import com.drarerio.android.network.api.params.SearchHomesByDetailsParams
import com.drarerio.android.srp.data.SearchResultCountsModel
import com.drarerio.android.srp.forceFalseIf
import dispatchers.AppDispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the agent and other listing counts for a search. Any failure yields zero counts.
 */
class SearchResultCountsRepo {
    /**
     * withContext moves the blocking execute call off the caller's thread, and the try block's
     * value becomes the result.
     */
    suspend fun fetchCounts(searchParamsHomeByDetails: SearchHomesByDetailsParams): SearchResultCountsModel = withContext(AppDispatchers.background()) {
        try {
            val filters = searchParamsHomeByDetails.details.filters
            // forceFalseIf receives the current flag, whether searchType equals "for_sale"
            // ignoring case, and false.
            val isAlternateListingSource = forceFalseIf(filters?.isAlternateListingSource, "for_sale".equals(searchParamsHomeByDetails.details.searchType, ignoreCase = true), false)
            // Mutates the params object passed in, so the caller sees the changed flag. Nothing is
            // written when filters is null.
            searchParamsHomeByDetails.details.filters?.isAlternateListingSource = isAlternateListingSource
            val response = fetchHomeSearchResultCounts(searchParamsHomeByDetails).execute()
            val counts = response.data?.searchHomesByDetails?.homeCounts

            // Only the agent and other counts come from the response, and each becomes 0 when
            // absent. For example, agent 12 with no other count gives (0, 12, "", 0, "").
            SearchResultCountsModel(0, counts?.agentListingsCount?.value ?: 0, "", counts?.otherListingsCount?.value ?: 0, "")
        } catch (e: Throwable) {
            // Every exception yields an all-zero model.
            SearchResultCountsModel(0, 0, "", 0, "")
        }
    }
}
