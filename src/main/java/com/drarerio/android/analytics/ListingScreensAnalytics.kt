/*
 * Holds the state names that other screens attach to their events. Two are constants, and two are
 * static getters that Java code calls.
 */
package com.drarerio.android.analytics

/** The analytics state names of the screens that show property cards besides the search. */
object ActivityFeedAnalytics {
    const val ANALYTIC_STATE_ACTIVITY_FEED = "activity feed"
}

object FavoriteTabAnalytics {
    const val ANALYTIC_STATE_FAVORITE_TAB = "favorites"
}

object HiddenHomesAnalytics {
    @JvmStatic
    fun getStateName() = "hidden homes"
}

object RecentlyViewedAnalytics {
    @JvmStatic
    fun getStateName() = "recently viewed"
}
