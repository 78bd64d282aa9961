package com.drarerio.android.srp.data

/**
 * How many homes match a search (totalHomes).
 */
class SearchResultCountsModel(
    val totalHomes: Int
) {
    /** The number of matching homes. */
    val total: Int
        get() = totalHomes

    /** The number of matching homes, as the result summary shows it. */
    val count: Int
        get() = totalHomes
}
