/*
 * One boundary polyline string per place; visibility is switched for all of them together.
 */
package com.drarerio.android.srp.map.states

/**
 * Draws the boundaries of the searched places, given as encoded polylines, over a shaded map.
 */
interface MapLoadingState : MapState {
    fun addBoundaries(boundaries: List<String>)

    fun setPolygonsVisible(isVisible: Boolean)
}
