/*
 * Each factory takes the map, a sub-layer and its features, draws them and returns a DrawnLayer
 * that can take every added map object off again. The type string ties a factory to
 * MapSubLayer.type through LayerFactoryManager. DrawnObjects is the shared implementation that
 * holds one remove action per object.
 */
package com.drarerio.android.map.maplayers

import com.google.android.gms.maps.GoogleMap

/**
 * Draws the features of a sub-layer of one type (see MapLayerFactory.TYPE_*) on the map.
 */
interface MapLayerFactory {
    /** The sub-layer type this factory draws. */
    val type: String

    fun create(map: GoogleMap, subLayer: MapSubLayer, features: List<MapLayerFeature>): DrawnLayer

    companion object {
        const val TYPE_MARKER = "marker"
        const val TYPE_POLYGON = "polygon"
        const val TYPE_POLYLINE = "polyline"
        const val TYPE_CIRCLE = "circle"
        const val TYPE_TILE = "tile"
        const val TYPE_HEATMAP = "heatmap"
        const val TYPE_LEGEND = "legend"
        const val TYPE_OVERLAY = "overlay"
        const val TYPE_LABEL = "label"
        const val TYPE_ICON = "icon"
    }
}

/**
 * What a factory drew: it is taken off the map with remove(). A layer may explain itself with a
 * legend text.
 */
interface DrawnLayer {
    val legend: String?
        get() = null

    fun remove()
}

/** A drawn layer made of map objects, each removed by its own remove action. */
internal class DrawnObjects(private val removers: List<() -> Unit>, override val legend: String? = null) : DrawnLayer {
    /**
     * Runs every remover in list order. MapLayerRenderer drops its reference after calling this,
     * so there it runs once per draw.
     */
    override fun remove() = removers.forEach { it() }
}
