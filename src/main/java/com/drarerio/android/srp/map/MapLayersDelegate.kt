/*
 * Builds a map-layers controller lazily, the first time the local-info dialog is requested, and
 * forwards clear, pause, stop and camera events to it while it exists. The controller is assembled
 * from layer settings, resources, a configuration with ten layer factories, and a
 * coordinator-backed layers view whose listener toggles the presenter's loading indicator. Closing
 * that view destroys the controller and nulls the field, so the next dialog request builds a fresh
 * one. Every forwarding method does nothing while the field is null.
 */
package com.drarerio.android.srp.map

import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.CameraPosition
import com.drarerio.android.analytics.LocalInfoAnalytics
import com.drarerio.android.map.MapLayersController
import com.drarerio.android.map.localInfoDialog.LocalInfoDialog
import com.drarerio.android.map.maplayers.CircleLayerFactory
import com.drarerio.android.map.maplayers.HeatmapLayerFactory
import com.drarerio.android.map.maplayers.IconLayerFactory
import com.drarerio.android.map.maplayers.LabelLayerFactory
import com.drarerio.android.map.maplayers.LayerFactoryManager
import com.drarerio.android.map.maplayers.LegendLayerFactory
import com.drarerio.android.map.maplayers.MapLayerFactory
import com.drarerio.android.map.maplayers.MapLayerRenderer
import com.drarerio.android.map.maplayers.MapLayerResources
import com.drarerio.android.map.maplayers.MapLayersConfiguration
import com.drarerio.android.map.maplayers.MarkerLayerFactory
import com.drarerio.android.map.maplayers.OverlayLayerFactory
import com.drarerio.android.map.maplayers.PolygonLayerFactory
import com.drarerio.android.map.maplayers.PolylineLayerFactory
import com.drarerio.android.map.maplayers.TileLayerFactory
import com.drarerio.android.map.views.CoordinatorMapLayersView
import com.drarerio.android.map.views.MapLayersView
import com.drarerio.android.srp.MainToChildCallbacks
import com.drarerio.android.utils.KeyboardUtils
import localinfo.LocalInfoMapView
import mapsettings.MapLayerSettings

/**
 * Holds the [MapLayersController], creates it on demand and routes map-interaction callbacks
 * ([showLocalInfoDialog], [pauseLayers], [onCameraChanged], ...) to it.
 */
class MapLayersDelegate(
    private val fragment: Fragment,
    private val presenter: SrpMapPresenter,
) : MapEventListener {

    /**
     * Null until the first dialog request that yields a controller, and null again after the
     * layers view closes; only showLocalInfoDialog assigns a non-null value.
     */
    private var mapLayersController: MapLayersController? = null

    /**
     * Resolved at construction, so the delegate must be created while the fragment sits inside a
     * parent fragment implementing MainToChildCallbacks; with no such parent, requireNotNull
     * throws IllegalArgumentException.
     */
    private val mainToChildCallbacks: MainToChildCallbacks =
        requireNotNull(fragment.parentFragment as? MainToChildCallbacks)

    private fun createMapLayersController(viewFactory: LocalInfoMapView): MapLayersController? {
        // Builds nothing and returns null when the parent has no coordinator layout, which leaves
        // the field null so a later request tries again.
        return mainToChildCallbacks.getCoordinatorLayout()?.let { coordinatorLayout ->
            val context = fragment.requireContext()
            val layerSettings = MapLayerSettings(true)
            MapLayersController.Builder(context, viewFactory)
                .setLayerSettings(layerSettings)
                .setLayerResources(MapLayerResources(context))
                .setConfiguration(createLayerFactoryManager())
                .setMapLayersView(CoordinatorMapLayersView(coordinatorLayout).apply {
                    this.setListener(object : MapLayersView.Listener {
                        override fun onOpened() {
                            presenter.hideLoadingIndicator()
                        }

                        // Destroys whatever the delegate's field holds, not a captured reference,
                        // then clears it so hasMapLayers turns false; the loading indicator hidden
                        // in onOpened is shown again here.
                        override fun onClosed() {
                            KeyboardUtils.hideKeyboard(context)
                            presenter.showLoadingIndicator()
                            mapLayersController?.destroy()
                            mapLayersController = null
                        }
                    })
                })
                .build()
        }
    }

    /**
     * Calls requireActivity and requireContext, so it throws IllegalStateException if the fragment
     * is detached when the controller is built.
     */
    private fun createLayerFactoryManager(): MapLayersConfiguration {
        val manager = MapLayersConfiguration(fragment.requireActivity())
        val context = fragment.requireContext()
        val layerFactories = arrayOf<MapLayerFactory>(
            MarkerLayerFactory(context),
            PolygonLayerFactory(),
            PolylineLayerFactory(),
            CircleLayerFactory(),
            TileLayerFactory(),
            HeatmapLayerFactory(context),
            LegendLayerFactory(context),
            OverlayLayerFactory(context),
            LabelLayerFactory(context),
            IconLayerFactory(context),
        )
        // setMode is applied to the manager first; the value returned by the chained renderer and
        // factory-manager setters is what the method returns.
        manager.setMode(7)
        return manager
            .setLayerRenderer(MapLayerRenderer(context))
            .setLayerFactoryManager(LayerFactoryManager(context, layerFactories))
    }

    override fun clearLayers() {
        mapLayersController?.clearLayers()
    }

    override fun showLocalInfoDialog(localInfoMapViewFactory: () -> LocalInfoMapView?) {
        // Reuses an existing controller. Otherwise the factory is invoked once, and a null view
        // returns early with no dialog and no tracking. A view with no coordinator layout leaves
        // the field null, so the let below is skipped.
        mapLayersController = mapLayersController ?: createMapLayersController(localInfoMapViewFactory() ?: return)
        mapLayersController?.let { mapLayersController ->
            LocalInfoDialog(
                fragment.requireActivity(),
                mapLayersController.getAvailableLayers(),
                mapLayersController.getAvailableSubLayers(),
            ).apply {
                // The dialog starts from the controller's current active layer, and each sub-layer
                // pick is written straight back to the same controller.
                setActiveLayerIds(mapLayersController.getCurrentActiveLayerId())
                setSubLayerSelectionListener { layerSubLayerPair ->
                    mapLayersController.setActiveLayerId(layerSubLayerPair)
                }
            }
            // Tracked on every request that reaches a controller, including when an existing one
            // is reused.
            LocalInfoAnalytics.trackLocalInfoOpened(presenter.indexType)
        }
    }

    override fun pauseLayers() {
        mapLayersController?.pauseLayers()
    }

    override fun onCameraChanged(cameraPosition: CameraPosition) {
        mapLayersController?.onCameraChanged(cameraPosition)
    }

    /**
     * True from the first request that yields a controller until the layers view closes.
     */
    override fun hasMapLayers(): Boolean = mapLayersController != null

    override fun stopLayers() {
        mapLayersController?.stopLayers()
    }

    /**
     * Only shows and wires the button; a tap asks the presenter to register its cluster manager.
     */
    override fun bindLocalInfoClick() {
        mainToChildCallbacks.getActivityResultListener().apply {
            showLocalInfoButton()
            setOnLocalInfoClickListener { presenter.registerClusterManager() }
        }
    }
}
