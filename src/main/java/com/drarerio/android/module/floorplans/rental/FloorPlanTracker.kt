/*
 * Sends one interaction event under the rent detail page's floor plans each time the floor plans
 * are expanded.
 */
package com.drarerio.android.module.floorplans.rental

import com.drarerio.core.analytics.Analytics

/** Reports a rental's floor plans opened on the detail screen. */
class FloorPlanTracker {
    fun trackExpanded() {
        Analytics.builder().page("rent", "pdp", "floor plans").element("floor plans", "expand").trackInteraction()
    }
}
