/*
 * Sends each screen event to Monitoring as a name with a string map. The mode from trackSrpMode is
 * remembered and added to every later result event, and the save and unsave events share
 * elementData for their base fields.
 */
package com.drarerio.android.srp

import com.drarerio.android.network.api.models.search.SearchFilters
import com.drarerio.android.srp.repo.SearchResult
import com.zg.android.monitoring.Monitoring

/**
 * Reports what the user does on the search results screen: searches shown, mode changes, saving
 * and unsaving searches.
 */
class AnalyticTracker {

    /**
     * Null until trackSrpMode runs, so result events sent before it carry no mode.
     */
    private var srpMode: SrpMode? = null

    fun trackIntent() {
        Monitoring.logEvent("srpIntent")
    }

    fun trackSrpMode(mode: SrpMode) {
        srpMode = mode
        Monitoring.logEventWithData("srpMode", mapOf("mode" to mode.name))
    }

    /** A shown result, or a failed search when [result] is null. */
    fun trackSearchResult(result: SearchResult?) {
        val data = HashMap<String, String>()
        srpMode?.let { data["mode"] = it.name }
        // With mode MAP and no result the data is {mode=MAP, result=none}; with a result it holds
        // the index type, total count and, when there is one, the search URL instead of result.
        if (result == null) {
            data["result"] = "none"
        } else {
            data["indexType"] = result.model.indexType
            data["total"] = result.model.getCounts().total.toString()
            result.model.getSearchUrl()?.let { data["url"] = it }
        }
        Monitoring.logEventWithData("srpSearchResult", data)
    }

    fun trackSaveSearchClick(element: String, filters: SearchFilters?) {
        Monitoring.logEventWithData("srpSaveSearchClick", elementData(element, filters))
    }

    fun trackUnsaveSearchClick(element: String, filters: SearchFilters?) {
        Monitoring.logEventWithData("srpUnsaveSearchClick", elementData(element, filters))
    }

    fun trackSaveSearch(element: String, url: String, searchName: String?, filters: SearchFilters, nameType: String) {
        val data = elementData(element, filters)
        data["url"] = url
        // A null name is left out rather than sent.
        searchName?.let { data["name"] = it }
        data["nameType"] = nameType
        Monitoring.logEventWithData("srpSaveSearch", data)
    }

    fun trackUnsaveSearch(element: String, url: String, filters: SearchFilters?) {
        val data = elementData(element, filters)
        data["url"] = url
        Monitoring.logEventWithData("srpUnsaveSearch", data)
    }

    fun trackSearchSaved(url: String?) {
        // A null URL is sent as an empty string, since the data map holds only non-null strings.
        Monitoring.logEventWithData("srpSearchSaved", mapOf("url" to url.orEmpty()))
    }

    fun trackSearchDeleted(url: String?) {
        Monitoring.logEventWithData("srpSearchDeleted", mapOf("url" to url.orEmpty()))
    }

    private fun elementData(element: String, filters: SearchFilters?): HashMap<String, String> {
        val data = hashMapOf("element" to element)
        // The search type is left out when the filters or their type are null, so the map may hold
        // only the element.
        filters?.searchType?.let { data["searchType"] = it }
        return data
    }
}
