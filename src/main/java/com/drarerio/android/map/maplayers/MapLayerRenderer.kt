/*
 * Holds at most one drawn layer. Each draw first removes the previous layer and picks the factory
 * by sub-layer type. It then fetches clusters at the current zoom or plain features from the map
 * view, and keeps the result for clear() and isShowing.
 */
package com.drarerio.android.map.maplayers

import android.content.Context
import localinfo.LocalInfoMapView

/**
 * Draws the active sub-layer on the map with the factory of its type: the homes grouped into
 * clusters for the heat map, icon and circle types, one feature per home for the others.
 */
class MapLayerRenderer(private val context: Context) {
    private var drawn: DrawnLayer? = null

    val isShowing: Boolean
        get() = drawn != null

    /** Draws subLayer in place of what was drawn; returns its legend (its label when the factory has none). */
    fun draw(mapView: LocalInfoMapView, subLayer: MapSubLayer, factories: LayerFactoryManager): String? {
        clear()
        // With no factory for the type, the old layer is already removed, nothing is held and the
        // legend is null.
        val factory = factories.factoryFor(subLayer.type) ?: return null
        val features = if (subLayer.type in CLUSTER_TYPES) {
            mapView.clusters(mapView.map.cameraPosition.zoom)
        } else {
            mapView.features()
        }
        drawn = factory.create(mapView.map, subLayer, features)
        // Legend fallback: the drawn layer's own text, else the text that the legend-type factory
        // gives for the same features (that result is not kept), else the sub-layer's label.
        return drawn?.legend
            ?: factories.factoryFor(MapLayerFactory.TYPE_LEGEND)?.create(mapView.map, subLayer, features)?.legend
            ?: context.getString(subLayer.labelResId)
    }

    fun clear() {
        drawn?.remove()
        drawn = null
    }

    companion object {
        private val CLUSTER_TYPES = setOf(MapLayerFactory.TYPE_HEATMAP, MapLayerFactory.TYPE_ICON, MapLayerFactory.TYPE_CIRCLE)

        /** The sub-layer type is drawn from clusters, so it changes with the zoom. */
        fun dependsOnZoom(type: String): Boolean = type in CLUSTER_TYPES
    }
}
