/*
 * Keeps at most one open action, keyed by its page URL, and logs its start and end to Monitoring;
 * indexing the same URL again is ignored.
 */
package com.drarerio.android.srp

import com.drarerio.android.srp.data.SrpSearchResultModel
import com.zg.android.monitoring.Monitoring

/**
 * Records the search page the user is looking at as an app indexing action, which ends when the
 * user leaves the results.
 */
class SrpAppIndexer {

    private var indexedUrl: String? = null

    /** Starts the action for the result's page; an earlier one ends first. */
    fun indexSearchResult(model: SrpSearchResultModel) {
        // A result without a search URL is skipped and leaves any open action running.
        val url = model.getSearchUrl() ?: return
        if (url == indexedUrl) return
        endSession()
        indexedUrl = url
        Monitoring.logEventWithData(
            "appIndexStart",
            mapOf("url" to url, "title" to model.getNames()?.displayName.orEmpty())
        )
    }

    fun endSession() {
        val url = indexedUrl ?: return
        // Cleared before logging, so a second endSession logs nothing.
        indexedUrl = null
        Monitoring.logEventWithData("appIndexEnd", mapOf("url" to url))
    }
}

fun createSrpAppIndexer(): SrpAppIndexer = SrpAppIndexer()
