/*
 * Adds a violet default pin per feature, titled with its label, skipping markers the map does not
 * return. It always gives the sub-layer's label as the legend.
 */
package com.drarerio.android.map.maplayers

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions

/**
 * A pin for each feature, titled with its label.
 */
class MarkerLayerFactory(private val context: Context) : MapLayerFactory {
    override val type = MapLayerFactory.TYPE_MARKER

    /**
     * Because this legend is never null, MapLayerRenderer's legend fallbacks are not reached for
     * this type.
     */
    override fun create(map: GoogleMap, subLayer: MapSubLayer, features: List<MapLayerFeature>): DrawnLayer =
        DrawnObjects(features.mapNotNull { feature ->
            map.addMarker(
                MarkerOptions().position(feature.position).title(feature.label)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET))
            )?.let { marker -> { marker.remove() } }
        }, context.getString(subLayer.labelResId))
}
