/*
 * The presenter drives the list through these calls. showLoading, showResults and
 * showCityStateResults have default bodies that come down to clearResults and replaceResults, so
 * an implementation needs only the other calls unless it overrides these.
 */
package com.drarerio.android.srp.list

import com.drarerio.android.srp.repo.SearchResult

/**
 * What the list presenter asks of the list screen.
 */
interface SrpListScreen {
    fun showEmptyState()

    fun hideEmptyState()

    fun hasEmptyState(): Boolean

    /** True while the list holds items. */
    fun hasResults(): Boolean

    fun scrollToPosition(position: Int)

    fun replaceResults(successResult: SearchResult)

    /**
     * None of the default methods uses this; showResults and showCityStateResults replace the
     * results instead.
     */
    fun appendResults(successResult: SearchResult)

    fun clearResults()

    fun removeAllHomes()

    /** The screen is shown again. */
    fun onScreenResumed()

    /** The screen is leaving the foreground. */
    fun onPause()

    /** A new search started: the results of the last one go. */
    fun showLoading() = clearResults()

    /** Each result carries the whole search so far, so it takes the place of the shown one. */
    fun showResults(result: SearchResult) = replaceResults(result)

    /** A city or state search always shows its result from scratch. */
    fun showCityStateResults(result: SearchResult) = replaceResults(result)
}
