package com.drarerio.android.srp.repo

/** A result count. */
sealed class SearchResultCount(flags: Int) : SearchResultBase(flags) {

    /** The number of results. */
    abstract fun getCount(): Int
}
