/*
 * Map state that keeps the view's zoomed-in flag matched to the camera zoom on activation and on
 * entry. Entering also switches markers to the no-transit type. Each search result clears the old
 * markers before showing the result's markers, if there are any.
 */
package com.drarerio.android.srp.map.states

import com.google.android.gms.maps.GoogleMap
import com.drarerio.android.srp.map.MarkerType
import com.drarerio.android.srp.map.SrpMapView
import com.drarerio.android.srp.repo.SearchResult

// Camera zoom above which the map counts as zoomed in
private const val ZOOM_THRESHOLD = 14.3f

internal class MapZoomState(viewContract: SrpMapView) : MapState(viewContract, MapStyleState::class.java)
{
    override fun onActivate()
    {
        applyZoomThreshold()
    }

    override fun onSearchResult(searchResult: SearchResult)
    {
        (view as MapStyleState).resetMarkers()

        searchResult.data.markers?.let {
            (view as MapStyleState).showMarkers(it)
        }
    }

    override fun onEnter(searchResult: SearchResult?)
    {
        applyZoomThreshold()
        (view as MapStyleState).setMarkerType(MarkerType.NO_TRANSIT)
    }

    override fun hasMappableResult(searchResult: SearchResult) = searchResult.data.supportsZoomState()

    private fun applyZoomThreshold()
    {
        // Elvis binds tighter than >, so when there is no map the zoom counts as 0 and the flag is
        // false. A zoom of 15 gives true, while exactly 14.3 gives false because the check is
        // strict.
        val zoomThresholdPassed = mapCameraControl.withMap { map -> map.getCameraZoom() } ?: 0f > ZOOM_THRESHOLD

        (view as MapStyleState).setZoomedIn(zoomThresholdPassed)
    }

    private fun GoogleMap.getCameraZoom(): Float
    {
        return i().zoom
    }
}
