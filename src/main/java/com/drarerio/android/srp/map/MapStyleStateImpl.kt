/*
 * Implements the markers part of a map state on SrpMapController; each call looks up the renderer
 * again and does nothing when the controller has none.
 */
package com.drarerio.android.srp.map

import com.drarerio.android.srp.data.SrpHomeListingModel
import com.drarerio.android.srp.map.states.MapStyleState

/**
 * Shows the homes of a result as markers through the map's PropertyMarkerRenderer.
 */
class MapStyleStateImpl(private val mapController: SrpMapController) : MapStyleState {
    override fun resetMarkers() {
        // destroy comes through here too, so a destroyed state leaves neither markers nor a
        // selection.
        mapController.getPropertyMarkerRenderer()?.let {
            it.clearSelection()
            it.clearMarkers()
        }
    }

    override fun showMarkers(homes: List<SrpHomeListingModel>) {
        mapController.getPropertyMarkerRenderer()?.updateMarkers(homes)
    }

    override fun destroy() {
        resetMarkers()
    }
}
