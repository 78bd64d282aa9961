/*
 * Supplies local-info layers with the Google map to draw on, the homes as single or clustered
 * features, and a registry for taps on the drawn shapes.
 */
package localinfo

import com.drarerio.android.map.maplayers.MapLayerFeature
import com.drarerio.android.srp.map.MapListenerRegistry
import com.google.android.gms.maps.GoogleMap

/**
 * The map that local-info layers are drawn on, with the places they show.
 */
interface LocalInfoMapView {
    val map: GoogleMap

    /** One feature for each home shown on the map. */
    fun features(): List<MapLayerFeature>

    /** The homes grouped into clusters for zoom (one feature for each group, weighted by its size). */
    fun clusters(zoom: Float): List<MapLayerFeature>

    /** A registry for the taps on what the layers draw. */
    fun createListenerRegistry(): MapListenerRegistry
}
