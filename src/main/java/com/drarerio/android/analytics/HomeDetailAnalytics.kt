/*
 * Reports the detail gallery's floor plan and 3D tour events. Every event goes through one builder
 * chain that names the gallery element and adds the home's typed id as details.
 */
package com.drarerio.android.analytics

import com.drarerio.core.analytics.Analytics
import com.drarerio.kotlincore.analytic.HomeTrackingInput

/**
 * The detail screen's media events: the gallery's floor plan and 3D tour tabs.
 */
object HomeDetailAnalytics {
    fun trackFloorPlanTabClick(input: HomeTrackingInput) = track("floor plan tab", input, true)

    fun trackFloorPlanView(input: HomeTrackingInput) = track("floor plan", input, false)

    fun trackTourTabClick(input: HomeTrackingInput) = track("3d tour tab", input, true)

    fun trackTourView(input: HomeTrackingInput) = track("3d tour", input, false)

    /**
     * click picks the kind of report: tab taps go out as interactions, views of the media as
     * actions. So trackTourTabClick and trackTourView send the same kind of element in two
     * different ways.
     */
    private fun track(element: String, input: HomeTrackingInput, click: Boolean) {
        val builder = Analytics.builder()
            .element("photo gallery", element)
            .elementDetails(input.typedHomeId)
        if (click) builder.trackInteraction() else builder.trackAction()
    }
}
