/*
 * Declares what the map presenter can tell the map view to do: clear markers, show loading or
 * empty states, open overlays, lock the camera, set the map-type icon and update the home count,
 * on top of the inherited map interfaces.
 */
package com.drarerio.android.srp.map

import android.view.View
import com.drarerio.android.DrarerioApplication
import com.drarerio.android.utils.ViewUtils

/**
 * View side of the SRP map.
 */
interface SrpMapView : MapViewState, MapCallbacks, MapCameraControl, MapEventListener {
    /**
     * It converts through ViewUtils.convertDpToPixels with the application instance, so it needs
     * no view context.
     */
    fun toDensityPixels(pixels: Float): Float {
        val application = DrarerioApplication.getInstance()
        return ViewUtils.convertDpToPixels(pixels, application)
    }

    fun clearMarkers()
    fun setLoadingVisible(visible: Boolean)
    fun setEmptyStateVisible(visible: Boolean)
    fun showOverlay(openOverlay: View)
    fun setCameraLocked(locked: Boolean)
    fun setMapTypeIcon(iconResId: Int)
    fun updateHomeCount(listingCount: Int, maxListingCountReached: String? = null)
}
