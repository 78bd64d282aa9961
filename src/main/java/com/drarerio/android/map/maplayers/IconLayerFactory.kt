/*
 * Adds one marker per feature with a fixed cluster icon and a plural title, skipping any marker
 * the map does not return.
 */
package com.drarerio.android.map.maplayers

import android.content.Context
import com.drarerio.android.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions

/**
 * An icon at each feature (a cluster of homes), titled with how many homes it holds.
 */
class IconLayerFactory(private val context: Context) : MapLayerFactory {
    override val type = MapLayerFactory.TYPE_ICON

    /**
     * The weight is truncated to an Int and used both to pick the plural form and as its format
     * argument, so a weight of 3.9 reads as 3.
     */
    override fun create(map: GoogleMap, subLayer: MapSubLayer, features: List<MapLayerFeature>): DrawnLayer =
        DrawnObjects(features.mapNotNull { feature ->
            val count = feature.weight.toInt()
            map.addMarker(
                MarkerOptions()
                    .position(feature.position)
                    .title(context.resources.getQuantityString(R.plurals.srp_map_homes_count, count, count))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_layer_cluster))
            )?.let { marker -> { marker.remove() } }
        })
}
