/*
 * Resolves layer and sub-layer labels from string resources and joins them through the
 * map_layer_title format string. LocalInfoDialog and MapLayersController both use it for their
 * titles.
 */
package com.drarerio.android.map.maplayers

import android.content.Context
import com.drarerio.android.R

/**
 * The texts of the local-info layers.
 */
class MapLayerResources(private val context: Context) {
    fun label(layer: MapLayer): String = context.getString(layer.labelResId)

    fun label(subLayer: MapSubLayer): String = context.getString(subLayer.labelResId)

    /** "Layer: Sub-layer", e.g. "Map type: Satellite". */
    fun title(layer: MapLayer, subLayer: MapSubLayer): String =
        context.getString(R.string.map_layer_title, label(layer), label(subLayer))
}
