/*
 * Forwards map clearing, pausing, stopping and camera moves to the local-info layers, and opens
 * their dialog with a factory that may give null when there is no map view.
 */
package com.drarerio.android.srp.map

import com.google.android.gms.maps.model.CameraPosition
import localinfo.LocalInfoMapView

/**
 * Map events that the local-info layers follow (implemented by MapLayersDelegate).
 */
interface MapEventListener {
    fun clearLayers()

    /** Opens the local-info dialog; the factory gives the map the layers are drawn on. */
    fun showLocalInfoDialog(localInfoMapViewFactory: () -> LocalInfoMapView?)

    fun pauseLayers()

    fun onCameraChanged(cameraPosition: CameraPosition)

    /** Local-info layers exist (the layers panel was opened and not closed). */
    fun hasMapLayers(): Boolean

    fun stopLayers()

    /** Shows the local-info button and binds its click. */
    fun bindLocalInfoClick()
}
