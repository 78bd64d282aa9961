/*
 * Scales the opacity of each feature's circle against the heaviest feature. All circles share one
 * radius, have no outline and take their color from resources.
 */
package com.drarerio.android.map.maplayers

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.drarerio.android.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CircleOptions

/**
 * How dense the features are: a filled circle at each feature (cluster), more opaque the heavier
 * it is compared with the heaviest one.
 */
class HeatmapLayerFactory(private val context: Context) : MapLayerFactory {
    override val type = MapLayerFactory.TYPE_HEATMAP

    override fun create(map: GoogleMap, subLayer: MapSubLayer, features: List<MapLayerFeature>): DrawnLayer {
        // No features, or a heaviest weight of zero or less, returns an empty layer. This also
        // keeps the division below from dividing by zero.
        val heaviest = features.maxOfOrNull { it.weight }?.takeIf { it > 0 } ?: return DrawnObjects(emptyList())
        val color = ContextCompat.getColor(context, R.color.map_layer_heat_color)
        // Alpha runs from 40 towards 180 in proportion to weight / heaviest and is truncated. With
        // heaviest 50, weight 10 gives 40 + 140 × 0.2 = 68, and weight 50 gives 180.
        return DrawnObjects(features.map { feature ->
            val alpha = (MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) * feature.weight / heaviest).toInt()
            val circle = map.addCircle(
                CircleOptions()
                    .center(feature.position)
                    .radius(RADIUS_METERS)
                    .strokeWidth(0f)
                    .fillColor(ColorUtils.setAlphaComponent(color, alpha))
            )
            ({ circle.remove() })
        })
    }

    private companion object {
        const val RADIUS_METERS = 400.0
        const val MIN_ALPHA = 40
        const val MAX_ALPHA = 180
    }
}
