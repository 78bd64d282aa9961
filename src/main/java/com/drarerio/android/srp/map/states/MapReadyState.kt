/*
 * MapDecorationPresenter draws the place's box here and hides it while it is off screen.
 */
package com.drarerio.android.srp.map.states

import com.google.android.gms.maps.model.LatLng

/**
 * Outlines the searched area on the map with one polygon.
 */
interface MapReadyState : MapState {
    fun drawPolygon(drawPoints: List<LatLng?>)

    fun setPolygonVisible(visible: Boolean)
}
