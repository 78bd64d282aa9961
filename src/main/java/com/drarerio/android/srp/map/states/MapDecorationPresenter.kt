/*
 * update turns the place's bounding box into LatLngBounds for visibility checks and into a ring
 * drawn by a MapReadyState from the view; updateBounds and clear then only toggle that polygon.
 * outline and area are set and cleared together, so updateBounds does nothing after an area
 * result, an invalid box or destroy.
 */
package com.drarerio.android.srp.map.states

import com.drarerio.android.srp.map.SrpMapView
import com.drarerio.android.srp.repo.SearchResult
import com.drarerio.android.utils.MapUtils
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Outlines the area of a searched place (its bounding box) through the view's MapReadyState. The
 * outline shows while it is on screen; results for a map area have none.
 */
class MapDecorationPresenter(private val view: SrpMapView) {
    private var outline: MapReadyState? = null
    private var area: LatLngBounds? = null

    /** Draws the outline of searchResult's place, replacing the earlier one. */
    fun update(searchResult: SearchResult) {
        // Removing first means an area result or an invalid box leaves no outline of the earlier
        // result.
        removeOutline()
        if (isAreaResult(searchResult)) return
        val box = searchResult.data.location.boundingBox
        if (!box.isValid) return
        val north = box.northEast.lat
        val east = box.northEast.lng
        val south = box.southWest.lat
        val west = box.southWest.lng
        area = LatLngBounds(LatLng(south, west), LatLng(north, east))
        // The view must return a MapReadyState for this class; otherwise the cast throws.
        outline = (view.createState(MapReadyState::class.java) as MapReadyState).also {
            it.drawPolygon(MapUtils.boxRing(north, east, south, west))
        }
    }

    /** The user moved the map: the outline shows only while the place is within bounds. */
    fun updateBounds(bounds: LatLngBounds) {
        val place = area ?: return
        // The boxes overlap when neither lies wholly beyond the other on either axis, and touching
        // edges count. A place from lat 40 to 41 with the screen at 41.5 to 42 fails the second
        // test and is hidden.
        val onScreen = place.southwest.latitude <= bounds.northeast.latitude &&
            place.northeast.latitude >= bounds.southwest.latitude &&
            place.southwest.longitude <= bounds.northeast.longitude &&
            place.northeast.longitude >= bounds.southwest.longitude
        outline?.setPolygonVisible(onScreen)
    }

    /** The camera was moved by the app: the outline shows again. */
    fun clear() {
        outline?.setPolygonVisible(true)
    }

    fun stop() {}

    fun destroy() {
        removeOutline()
    }

    private fun removeOutline() {
        outline?.destroy()
        outline = null
        area = null
    }
}
