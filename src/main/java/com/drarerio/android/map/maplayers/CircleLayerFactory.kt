/*
 * Adds one circle per feature and returns their remove actions as one DrawnLayer without a legend.
 */
package com.drarerio.android.map.maplayers

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CircleOptions
import kotlin.math.sqrt

/**
 * A circle around each feature, its area growing with the feature's weight (e.g. the homes of a
 * cluster).
 */
class CircleLayerFactory : MapLayerFactory {
    override val type = MapLayerFactory.TYPE_CIRCLE

    /**
     * The radius is 150 m times the square root of the weight, floored at weight 1, so the area
     * grows in step with the weight. Weight 4 gives 300 m, and a weight of 1 or less gives 150 m.
     */
    override fun create(map: GoogleMap, subLayer: MapSubLayer, features: List<MapLayerFeature>): DrawnLayer =
        DrawnObjects(features.map { feature ->
            val circle = map.addCircle(
                CircleOptions()
                    .center(feature.position)
                    .radius(BASE_RADIUS_METERS * sqrt(feature.weight.coerceAtLeast(1.0)))
                    .strokeColor(STROKE_COLOR)
                    .strokeWidth(2f)
                    .fillColor(FILL_COLOR)
            )
            ({ circle.remove() })
        })

    private companion object {
        const val BASE_RADIUS_METERS = 150.0
        // toInt() is needed because the literal exceeds Int.MAX_VALUE, so Kotlin types it as Long.
        const val STROKE_COLOR = 0xFF0F8A5F.toInt()
        const val FILL_COLOR = 0x330F8A5F
    }
}
