/*
 * Adds one polygon built from BoundaryPolygonCache's options for the context and returns its
 * removal. The features and the sub-layer are not used.
 */
package com.drarerio.android.map.maplayers

import android.content.Context
import com.drarerio.android.srp.map.BoundaryPolygonCache
import com.google.android.gms.maps.GoogleMap

/**
 * Shades the whole map, so what other layers draw stands out.
 */
class OverlayLayerFactory(private val context: Context) : MapLayerFactory {
    override val type = MapLayerFactory.TYPE_OVERLAY

    override fun create(map: GoogleMap, subLayer: MapSubLayer, features: List<MapLayerFeature>): DrawnLayer {
        val shade = map.addPolygon(BoundaryPolygonCache.getOptions(context))
        return DrawnObjects(listOf({ shade.remove() }))
    }
}
