/*
 * The reported string lives in value, apart from the constant's name.
 */
package com.drarerio.android.srp

/**
 * The analytics state names of the search results screen.
 */
enum class SrpAnalyticsState(val value: String) {
    ANALYTIC_STATE_SRP("srp")
}
