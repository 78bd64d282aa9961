package com.drarerio.android.srp.data

import com.drarerio.android.network.fragment.SearchResultFragment

/**
 * Reads a result's counts; missing counts are 0 with empty labels.
 */
class SearchResultCountsConverter {
    fun convert(fragment: SearchResultFragment): SearchResultCountsModel {
        val agent = fragment.homeCounts?.agentListingsCount
        val other = fragment.homeCounts?.otherListingsCount
        return SearchResultCountsModel(fragment.totalHomes, agent?.value ?: 0, agent?.label.orEmpty(),
            other?.value ?: 0, other?.label.orEmpty())
    }
}
