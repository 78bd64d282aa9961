/*
 * Takes the extreme latitudes and longitudes of the features and draws one outlined, filled
 * rectangle through MapUtils.boxRing.
 */
package com.drarerio.android.map.maplayers

import com.drarerio.android.utils.MapUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.PolygonOptions

/**
 * Outlines the area the features lie in (their bounding box).
 */
class PolygonLayerFactory : MapLayerFactory {
    override val type = MapLayerFactory.TYPE_POLYGON

    override fun create(map: GoogleMap, subLayer: MapSubLayer, features: List<MapLayerFeature>): DrawnLayer {
        // No features gives an empty layer, since maxOf and minOf throw on an empty list.
        if (features.isEmpty()) return DrawnObjects(emptyList())
        val north = features.maxOf { it.position.latitude }
        val south = features.minOf { it.position.latitude }
        val east = features.maxOf { it.position.longitude }
        // E.g. features at (40.1, -74.0) and (40.3, -73.8) give north 40.3, south 40.1, east -73.8
        // and west -74.0. A single feature gives a box of zero size.
        val west = features.minOf { it.position.longitude }
        val polygon = map.addPolygon(
            PolygonOptions()
                .addAll(MapUtils.boxRing(north, east, south, west))
                .strokeColor(STROKE_COLOR)
                .strokeWidth(STROKE_WIDTH)
                .fillColor(FILL_COLOR)
        )
        return DrawnObjects(listOf({ polygon.remove() }))
    }

    private companion object {
        const val STROKE_COLOR = 0xFF1277E1.toInt()
        const val FILL_COLOR = 0x221277E1
        const val STROKE_WIDTH = 4f
    }
}
