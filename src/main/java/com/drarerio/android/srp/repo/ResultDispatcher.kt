package com.drarerio.android.srp.repo

import androidx.lifecycle.LiveData

/**
 * Hands out the results of the searches.
 */
interface ResultDispatcher {

    /** The latest search result or error. */
    fun getResultLiveData(): LiveData<SearchResultState>
}
