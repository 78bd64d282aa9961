package com.drarerio.android.srp.data

/**
 * How many homes match a search (totalHomes), split into agents' listings and other listings,
 * each with its label.
 */
class SearchResultCountsModel(
    val totalHomes: Int,
    val agentListingsCount: Int,
    val agentListingsLabel: String,
    val otherListingsCount: Int,
    val otherListingsLabel: String
) {
    /** The number of matching homes. */
    val total: Int
        get() = totalHomes

    /** The number of matching homes, as the result summary shows it. */
    val count: Int
        get() = totalHomes
}
