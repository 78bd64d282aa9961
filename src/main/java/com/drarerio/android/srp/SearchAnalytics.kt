/*
 * Turns search and save-search outcomes into named Monitoring events. Each public method picks one
 * SearchEvent and logs its string value. The failure and reason methods also classify their
 * argument into a short code that is carried in the event's data map. startSearchTimer and
 * stopSearchTimer pass the same timer name, which is how the two calls refer to the same timer.
 */
package com.drarerio.android.srp

import com.drarerio.android.srp.repo.DefaultSearchReason
import com.drarerio.android.srp.repo.FilterModifiedReason
import com.drarerio.android.srp.repo.InvalidLocationException
import com.drarerio.android.srp.repo.LocationSearchReason
import com.drarerio.android.srp.repo.LocationTooWideException
import com.drarerio.android.srp.repo.MapMovedReason
import com.drarerio.android.srp.repo.NewSearchReason
import com.drarerio.android.srp.repo.NoResultException
import com.drarerio.android.srp.repo.PaginationReason
import com.drarerio.android.srp.repo.SearchRequestReason
import com.zg.android.monitoring.Monitoring

/**
 * Tracks Search Request and related events
 */
object SearchAnalytics {

    /**
     * The value string, not the enum name, is what reaches Monitoring as the event or timer name.
     */
    private enum class SearchEvent(val value: String) {
        SEARCH_REQUEST_SUCCESS("searchRequestSuccess"),
        SEARCH_REQUEST_FAILURE("searchRequestFailure"),
        SEARCH_REQUEST_TIME("searchRequestTime"),
        SEARCH_REASON("searchReason"),
        SAVE_SEARCH_REQUEST_SUCCESS("saveSearchRequestSuccess"),
        SAVE_SEARCH_REQUEST_FAILURE("saveSearchRequestFailure")
    }

    private enum class SearchReason(val reason: String) {
        DEFAULT("default"),
        NEW_SEARCH("newSearch"),
        NEW_LOCATION("newLocation"),
        MAP_MOVED("mapMoved"),
        FILTER_MODIFIED("filterModified"),
        PAGINATION("pagination")
    }


    /**
     * OTHER covers any Throwable that none of the three specific exception checks matches.
     */
    private enum class FailureReason(val reason: String) {
        INVALID_LOCATION("invalidLocation"),
        LOCATION_TOO_WIDE("locationTooWide"),
        NO_RESULT("noResult"),
        OTHER("other")
    }


    /**
     * Keys used inside the data maps. SEARCH_REASON shares its text with the SEARCH_REASON event
     * name, but it serves as a map key here.
     */
    private const val ERROR_TYPE = "errorType"
    private const val ERROR_REASON_TYPE = "errorReasonType"
    private const val SEARCH_REASON = "searchReason"


    fun trackSaveSearchFailure() {
        val event = SearchEvent.SAVE_SEARCH_REQUEST_FAILURE
        // Save failures put their own event name under errorType, so this map holds
        // {"errorType":"saveSearchRequestFailure"}.
        val data = hashMapOf(
            ERROR_TYPE to event.value
        )
        Monitoring.logEventWithData(event.value, data)
    }

    fun trackSaveSearchSuccess() {
        val event = SearchEvent.SAVE_SEARCH_REQUEST_SUCCESS
        Monitoring.logEvent(event.value)
    }

    fun startSearchTimer() {
        Monitoring.startTimer(SearchEvent.SEARCH_REQUEST_TIME.value)
    }

    fun stopSearchTimer() {
        Monitoring.stopTimer(SearchEvent.SEARCH_REQUEST_TIME.value)
    }

    fun trackSearchSuccess() {
        Monitoring.logEvent(SearchEvent.SEARCH_REQUEST_SUCCESS.value)
    }

    fun trackSearchFailure(error: Throwable) {
        // The first matching branch wins. For example, a NoResultException yields "noResult",
        // while an IllegalStateException falls through to "other".
        val reason: FailureReason = when (error) {
            is InvalidLocationException -> {
                FailureReason.INVALID_LOCATION
            }
            is LocationTooWideException -> {
                FailureReason.LOCATION_TOO_WIDE
            }
            is NoResultException -> {
                FailureReason.NO_RESULT
            }
            else -> {
                FailureReason.OTHER
            }
        }

        val event = SearchEvent.SEARCH_REQUEST_FAILURE
        // For a NoResultException this logs
        // {"errorType":"searchRequestFailure","errorReasonType":"noResult"} under the event
        // "searchRequestFailure".
        val data = hashMapOf(
            ERROR_TYPE to event.value,
            ERROR_REASON_TYPE to reason.reason
        )
        Monitoring.logEventWithData(event.value, data)
    }

    fun trackSearchReason(reason: SearchRequestReason) {
        // With no else branch, this expression compiles only because SearchRequestReason is sealed
        // and these six subtypes cover it. Adding a subtype requires a new branch here.
        val searchReason: SearchReason = when (reason) {
            is DefaultSearchReason -> SearchReason.DEFAULT
            is NewSearchReason -> SearchReason.NEW_SEARCH
            is LocationSearchReason -> SearchReason.NEW_LOCATION
            is MapMovedReason -> SearchReason.MAP_MOVED
            is FilterModifiedReason -> SearchReason.FILTER_MODIFIED
            is PaginationReason -> SearchReason.PAGINATION
        }
        // For a MapMovedReason the map is {"searchReason":"mapMoved"}, logged under the event
        // "searchReason".
        val data = hashMapOf<String, String?>(
            SEARCH_REASON to searchReason.reason
        )
        Monitoring.logEventWithData(SearchEvent.SEARCH_REASON.value, data)
    }
}
