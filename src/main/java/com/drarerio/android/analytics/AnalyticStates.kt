/*
 * Holds analytic state constants that Kotlin and Java callers share.
 */
package com.drarerio.android.analytics

/**
 * The screen states that analytics events are reported under.
 */
object AnalyticStates {
    const val ANALYTIC_STATE_PDP = "pdp"
}
