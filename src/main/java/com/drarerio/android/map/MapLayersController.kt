/*
 * Records which layer and sub-layer is picked and draws it through a MapLayerRenderer, using the
 * renderer, factories and offered layers that the MapLayersConfiguration held when the Builder
 * built the controller. setActiveLayerId stores the pick and calls draw. draw renders the layer,
 * notes the zoom and passes the title and legend to the MapLayersView, if there is one.
 * onCameraChanged repeats draw only for cluster-based types, and only when the zoom differs. The
 * active pair, the drawn zoom and the paused flag are the state that these methods share.
 */
package com.drarerio.android.map

import android.content.Context
import com.drarerio.android.map.maplayers.LayerFactoryManager
import com.drarerio.android.map.maplayers.MapLayer
import com.drarerio.android.map.maplayers.MapLayerRenderer
import com.drarerio.android.map.maplayers.MapLayerResources
import com.drarerio.android.map.maplayers.MapLayersConfiguration
import com.drarerio.android.map.maplayers.MapSubLayer
import com.drarerio.android.map.views.MapLayersView
import com.drarerio.android.srp.map.MapListenerRegistry
import com.google.android.gms.maps.model.CameraPosition
import localinfo.LocalInfoMapView
import mapsettings.MapLayerSettings

/**
 * Shows one local-info layer at a time on a map: lists the offered layers and sub-layers, draws
 * the picked one, keeps it in step with the zoom and opens the layers panel for it.
 */
class MapLayersController private constructor(
    context: Context,
    private val mapView: LocalInfoMapView,
    private val resources: MapLayerResources,
    private val configuration: MapLayersConfiguration,
    private val layersView: MapLayersView?,
) {
    /**
     * The renderer and the factory manager are read from the configuration once, here. Setting
     * them on the configuration after build() does not reach this controller.
     */
    private val renderer: MapLayerRenderer = configuration.layerRenderer ?: MapLayerRenderer(context)
    private val factories: LayerFactoryManager? = configuration.layerFactoryManager
    /**
     * Computed once. It is empty when the configuration had no factory manager, and then no id
     * pair matches in setActiveLayerId.
     */
    private val subLayers: Map<MapLayer, List<MapSubLayer>> = configuration.subLayers()
    private var active: Pair<MapLayer, MapSubLayer>? = null
    /**
     * The zoom of the last draw that ran to the end. onCameraChanged compares against it by exact
     * equality, and an early return in draw leaves it unchanged.
     */
    private var drawnZoom: Float? = null
    /**
     * Blocks only the zoom redraw in onCameraChanged. setActiveLayerId is the one place that
     * clears it.
     */
    private var paused = false
    private val registry: MapListenerRegistry = mapView.createListenerRegistry()

    init {
        // A tap on what a layer drew (markers without a home) shows its label and keeps the camera still.
        registry.addMarkerTapListener { marker ->
            if (renderer.isShowing && marker.tag == null) {
                marker.showInfoWindow()
                true
            } else {
                false
            }
        }
    }

    fun getAvailableLayers(): List<MapLayer> = subLayers.keys.toList()

    /** The sub-layers of each offered layer, by layer id. */
    fun getAvailableSubLayers(): Map<String, List<MapSubLayer>> = subLayers.mapKeys { it.key.id }

    /** The ids of the shown layer and sub-layer; null when none is shown. */
    fun getCurrentActiveLayerId(): Pair<String, String>? = active?.let { (layer, subLayer) -> layer.id to subLayer.id }

    /** Shows the sub-layer of the layer with these ids (layer id to sub-layer id). */
    fun setActiveLayerId(layerSubLayerIds: Pair<String, String>) {
        // Both ids must match an offered layer and one of its sub-layers, e.g. ("homes",
        // "prices"). Otherwise the method returns with the pick, the pause flag and the map
        // unchanged.
        val layer = subLayers.keys.firstOrNull { it.id == layerSubLayerIds.first } ?: return
        val subLayer = subLayers[layer]?.firstOrNull { it.id == layerSubLayerIds.second } ?: return
        active = layer to subLayer
        paused = false
        // Draws even when the same pair was already active, so picking it again redraws it.
        draw()
    }

    /** The camera moved: layers drawn from clusters are drawn again when the zoom changed. */
    fun onCameraChanged(cameraPosition: CameraPosition) {
        val (_, subLayer) = active ?: return
        // E.g. with "density" (heat map) drawn at zoom 12, a pan at zoom 12 does nothing and a
        // zoom to 13 redraws. "prices" (labels) never redraws here.
        if (paused || !MapLayerRenderer.dependsOnZoom(subLayer.type) || cameraPosition.zoom == drawnZoom) return
        draw()
    }

    /** The screen paused: the layer stays but is not drawn again until it resumes. */
    fun pauseLayers() {
        paused = true
    }

    /** The screen stopped: the layer is taken off the map; picking a layer draws again. */
    fun stopLayers() {
        // The pick is kept, so getCurrentActiveLayerId still returns it after the layer is off the
        // map.
        paused = true
        renderer.clear()
    }

    /** Takes the layer off the map and closes the panel. */
    fun clearLayers() {
        active = null
        drawnZoom = null
        renderer.clear()
        layersView?.hide()
    }

    fun destroy() {
        clearLayers()
        registry.destroy()
    }

    /**
     * Returns without drawing when nothing is picked, no factory manager was configured or the
     * activity is finishing. The legend is null when no factory serves the sub-layer's type, and
     * the panel still gets the title.
     */
    private fun draw() {
        val (layer, subLayer) = active ?: return
        val manager = factories ?: return
        if (!configuration.isUsable) return
        val legend = renderer.draw(mapView, subLayer, manager)
        drawnZoom = mapView.map.cameraPosition.zoom
        layersView?.show(resources.title(layer, subLayer), legend)
    }

    /**
     * Builds a MapLayersController for the map that localInfoMapView gives.
     */
    class Builder(private val context: Context, private val localInfoMapView: LocalInfoMapView) {
        /**
         * Left null, build falls back to a MapLayerResources for the context. A null layersView
         * means there is no panel to show or hide.
         */
        private var resources: MapLayerResources? = null
        private var configuration: MapLayersConfiguration? = null
        private var layersView: MapLayersView? = null

        /** The legend always shows (MapLayersDelegate passes showLegend true), so settings are not kept. */
        @Suppress("UNUSED_PARAMETER")
        fun setLayerSettings(settings: MapLayerSettings): Builder = this

        fun setLayerResources(resources: MapLayerResources): Builder = apply { this.resources = resources }

        fun setConfiguration(configuration: MapLayersConfiguration): Builder = apply { this.configuration = configuration }

        fun setMapLayersView(view: MapLayersView): Builder = apply { layersView = view }

        /** Throws when no configuration was set. */
        fun build(): MapLayersController = MapLayersController(
            context,
            localInfoMapView,
            resources ?: MapLayerResources(context),
            requireNotNull(configuration) { "A MapLayersConfiguration is required" },
            layersView,
        )
    }
}
