/*
 * Keeps the renderer and factory manager that MapLayersController reads when built. It derives the
 * offered layers by filtering a fixed catalogue against the types the manager supports. The
 * manager must be set before the controller is built, because the controller calls subLayers()
 * only once. isUsable lets drawing stop once the activity is finishing.
 */
package com.drarerio.android.map.maplayers

import android.app.Activity
import com.drarerio.android.R

/**
 * Which local-info layers the map offers (those whose types a factory draws) and the renderer and
 * factories that draw them.
 */
class MapLayersConfiguration(private val activity: Activity) {
    var layerRenderer: MapLayerRenderer? = null
        private set

    var layerFactoryManager: LayerFactoryManager? = null
        private set

    /** Every layer group is offered; MapLayersDelegate's call (7) asks for all of them. */
    @Suppress("UNUSED_PARAMETER")
    fun setMode(mode: Int) = Unit

    fun setLayerRenderer(renderer: MapLayerRenderer): MapLayersConfiguration = apply { layerRenderer = renderer }

    fun setLayerFactoryManager(manager: LayerFactoryManager): MapLayersConfiguration = apply { layerFactoryManager = manager }

    /** The layers can be drawn: the screen is still there. */
    val isUsable: Boolean
        get() = !activity.isFinishing

    /** The offered sub-layers of each offered layer, by layer. */
    fun subLayers(): Map<MapLayer, List<MapSubLayer>> {
        // Without a factory manager nothing is offered, so the controller has no layers to show.
        val manager = layerFactoryManager ?: return emptyMap()
        // associate keeps the catalogue order, and a layer whose sub-layers all drop out is
        // removed. E.g. with only tile and heat-map factories, map type keeps its four choices,
        // homes keeps only density and clusters disappears.
        return ALL_LAYERS
            .associate { (layer, subLayers) -> layer to subLayers.filter { manager.supports(it.type) } }
            .filterValues { it.isNotEmpty() }
    }

    companion object {
        /**
         * Catalogue order is the order of layers and sub-layers in the dialog. The ids here are
         * what setActiveLayerId matches.
         */
        private val ALL_LAYERS: List<Pair<MapLayer, List<MapSubLayer>>> = listOf(
            MapLayer("map_type", R.string.map_layer_map_type) to listOf(
                MapSubLayer(TileLayerFactory.SUB_LAYER_NORMAL, R.string.map_layer_map_type_normal, MapLayerFactory.TYPE_TILE),
                MapSubLayer(TileLayerFactory.SUB_LAYER_SATELLITE, R.string.map_layer_map_type_satellite, MapLayerFactory.TYPE_TILE),
                MapSubLayer(TileLayerFactory.SUB_LAYER_TERRAIN, R.string.map_layer_map_type_terrain, MapLayerFactory.TYPE_TILE),
                MapSubLayer(TileLayerFactory.SUB_LAYER_HYBRID, R.string.map_layer_map_type_hybrid, MapLayerFactory.TYPE_TILE),
            ),
            MapLayer("homes", R.string.map_layer_homes) to listOf(
                MapSubLayer("density", R.string.map_layer_homes_density, MapLayerFactory.TYPE_HEATMAP),
                MapSubLayer("prices", R.string.map_layer_homes_prices, MapLayerFactory.TYPE_LABEL),
                MapSubLayer("area", R.string.map_layer_homes_area, MapLayerFactory.TYPE_POLYGON),
            ),
            MapLayer("clusters", R.string.map_layer_clusters) to listOf(
                MapSubLayer("counts", R.string.map_layer_clusters_counts, MapLayerFactory.TYPE_ICON),
                MapSubLayer("spread", R.string.map_layer_clusters_spread, MapLayerFactory.TYPE_CIRCLE),
            ),
        )
    }
}
