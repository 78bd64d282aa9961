/*
 * Reports a search's filters as one action on the search filters page, using the filters' toString
 * as the event's details.
 */
package com.drarerio.android.analytics

import com.drarerio.android.network.api.models.search.SearchFilters
import com.drarerio.core.analytics.Analytics

/**
 * Events about the filters of a search.
 */
object SearchTracker {

    /** The filters a search was saved (or run) with, under the given page name if any. */
    @JvmStatic
    fun trackFilters(pageName: String?, filters: SearchFilters?) {
        // A null page name falls back to srp, and null filters give empty details.
        Analytics.builder()
            .page("search", pageName ?: "srp", "filters")
            .elementDetails(filters?.toString() ?: "")
            .trackAction()
    }
}
