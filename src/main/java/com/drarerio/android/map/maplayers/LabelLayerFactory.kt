/*
 * Adds a marker with a fixed label icon for each feature of positive weight. Each is titled with
 * the weight as dollars and has the feature's label as its snippet.
 */
package com.drarerio.android.map.maplayers

import android.content.Context
import com.drarerio.android.R
import com.drarerio.kotlincore.utils.StringUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions

/**
 * A small tag for each feature that shows its weight as a price (e.g. "$480,000") when tapped.
 */
class LabelLayerFactory(private val context: Context) : MapLayerFactory {
    override val type = MapLayerFactory.TYPE_LABEL

    /**
     * Features of weight zero or less get no marker, and the weight is truncated to Long before
     * formatting. These markers have no tag, so MapLayersController's tap listener opens their
     * info window.
     */
    override fun create(map: GoogleMap, subLayer: MapSubLayer, features: List<MapLayerFeature>): DrawnLayer =
        DrawnObjects(features.filter { it.weight > 0 }.mapNotNull { feature ->
            map.addMarker(
                MarkerOptions()
                    .position(feature.position)
                    .title(StringUtils.dollars(feature.weight.toLong()))
                    .snippet(feature.label)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_layer_label))
            )?.let { marker -> { marker.remove() } }
        })
}
