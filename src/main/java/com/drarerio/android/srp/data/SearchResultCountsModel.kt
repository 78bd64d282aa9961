package com.drarerio.android.srp.data

/**
 * How many homes match a search (totalHomes), and, as the filter screen counts them, how many of
 * them agents list and how many other sources list, each with its text.
 */
class SearchResultCountsModel(
    val totalHomes: Int,
    val agentListingsCount: Int = 0,
    val agentListingsText: String = "",
    val otherListingsCount: Int = 0,
    val otherListingsText: String = ""
) {
    /** The number of matching homes. */
    val total: Int
        get() = totalHomes

    /** The number of matching homes, as the result summary shows it. */
    val count: Int
        get() = totalHomes
}
