/*
 * Returns an empty drawn layer whose legend is a plural string built from the sub-layer's label
 * and the feature count.
 */
package com.drarerio.android.map.maplayers

import android.content.Context
import com.drarerio.android.R
import com.google.android.gms.maps.GoogleMap

/**
 * Draws nothing on the map; its legend tells what the sub-layer shows and how many places it has.
 */
class LegendLayerFactory(private val context: Context) : MapLayerFactory {
    override val type = MapLayerFactory.TYPE_LEGEND

    override fun create(map: GoogleMap, subLayer: MapSubLayer, features: List<MapLayerFeature>): DrawnLayer {
        // The count is both the plural quantity and the second format argument, so an empty list
        // still yields a legend, with 0.
        val legend = context.resources.getQuantityString(
            R.plurals.map_layer_legend, features.size, context.getString(subLayer.labelResId), features.size
        )
        return DrawnObjects(emptyList(), legend)
    }
}
