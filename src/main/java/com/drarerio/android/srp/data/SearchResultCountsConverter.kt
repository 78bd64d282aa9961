/*
 * Builds the counts from totalHomes alone, so the agent and other listing counts and texts keep
 * their zero and empty defaults.
 */
package com.drarerio.android.srp.data

import com.drarerio.android.network.fragment.SearchResultFragment

/**
 * Reads a result's count of homes.
 */
class SearchResultCountsConverter {
    fun convert(fragment: SearchResultFragment): SearchResultCountsModel =
        SearchResultCountsModel(fragment.totalHomes)
}
