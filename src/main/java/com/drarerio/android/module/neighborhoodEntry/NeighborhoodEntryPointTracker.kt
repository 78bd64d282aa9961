/*
 * Each call builds and sends one analytics event made of three fixed strings.
 */
package com.drarerio.android.module.neighborhoodEntry

import com.drarerio.core.analytics.Analytics

/** Tracks the taps on the detail screen's neighbourhood module. */
class NeighborhoodEntryPointTracker {
    fun trackClick() {
        Analytics.trackEvent("pdp", "neighborhood module", "click").send()
    }
}
