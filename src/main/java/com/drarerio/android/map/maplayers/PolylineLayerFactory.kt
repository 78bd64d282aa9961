/*
 * Draws one polyline through the features' positions in list order and returns a DrawnLayer whose
 * only removal takes that line off the map.
 */
package com.drarerio.android.map.maplayers

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.PolylineOptions

/**
 * Joins the features with a line, in their order.
 */
class PolylineLayerFactory : MapLayerFactory {
    override val type = MapLayerFactory.TYPE_POLYLINE

    override fun create(map: GoogleMap, subLayer: MapSubLayer, features: List<MapLayerFeature>): DrawnLayer {
        // A line needs two points, so zero or one feature draws nothing and returns a layer with
        // nothing to remove.
        if (features.size < 2) return DrawnObjects(emptyList())
        val line = map.addPolyline(PolylineOptions().addAll(features.map { it.position }).width(LINE_WIDTH).color(LINE_COLOR))
        return DrawnObjects(listOf({ line.remove() }))
    }

    private companion object {
        /**
         * The literal is beyond Int's range, so it is a Long; toInt keeps its 32 bits as the
         * signed color int the map takes.
         */
        const val LINE_COLOR = 0xFF1277E1.toInt()
        const val LINE_WIDTH = 6f
    }
}
