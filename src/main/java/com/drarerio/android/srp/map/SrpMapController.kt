/*
 * Connects a Google map, hosted in a child SupportMapFragment, to the SRP presenter. Construction
 * asks for the map asynchronously. Once the map arrives, the controller sets its style, UI
 * settings and padding, builds the info card and marker renderer, lets the presenter restore
 * state, and then attaches marker, camera-idle and move-start listeners that forward to the
 * presenter. Until that callback runs, the map, factory and renderer are null, so camera calls
 * return false or do nothing and withMap returns null. Camera updates get the map size from the
 * fragment view, or from the window when the view is not laid out yet. onDestroy clears the map,
 * destroys the card and releases the listener factory.
 */
package com.drarerio.android.srp.map

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.WindowInsets
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MapStyleOptions
import com.drarerio.android.R
import com.drarerio.android.DrarerioApplication
import com.drarerio.android.location.LocationPermissions
import com.drarerio.android.propertycard.PropertyCardPresenter
import com.drarerio.android.srp.MainToChildCallbacks
import com.drarerio.android.srp.map.infocard.InfoCardHolder
import com.drarerio.android.srp.map.infocard.MarkerInfoCard
import com.drarerio.android.srp.map.infocard.MapInfoCardView
import com.drarerio.android.srp.map.infocard.PropertyCardInfoCard
import com.drarerio.android.srp.map.states.MapInfoCardState
import com.drarerio.android.srp.map.states.MapLoadingState
import com.drarerio.android.srp.map.states.MapReadyState
import com.drarerio.android.srp.map.states.MapState
import com.drarerio.android.srp.map.states.MapStyleState
import com.drarerio.android.ui.bottomNavigation.OverlayViewCallback
import com.drarerio.android.utils.ViewUtils
import config.DebugFlags

/**
 * Controller for the SRP map.
 */
class SrpMapController(
    private val fragment: Fragment,
    private val presenter: SrpMapPresenter,
    private val propertyCardPresenter: PropertyCardPresenter,
) : MapCallbacks {
    /**
     * The cast fails at construction if the child fragment with this id is missing or is not a
     * SupportMapFragment, so the child must already be attached when this controller is built.
     */
    private val mapFragment: SupportMapFragment = fragment.childFragmentManager
        .findFragmentById(R.id.fragment_srp_map_fragment) as SupportMapFragment

    /**
     * The parent fragment must implement MainToChildCallbacks, or construction fails with
     * IllegalArgumentException; it is used here only to halve the fallback width in split screen.
     */
    private val mainToChildCallbacks: MainToChildCallbacks = requireNotNull(fragment.parentFragment as? MainToChildCallbacks)
    private val context: Context = fragment.requireContext()
    /**
     * This is the last applied style, which MapStyleResolver uses as the current value when
     * setMapStyle or updateMapStyle computes the next style.
     */
    private var mapStyle: MapStyle = MapStyle.DEFAULT

    private var googleMap: GoogleMap? = null
    private var listenerRegistry: MapListenerRegistry? = null
    /**
     * The same factory creates the controller's registry and, for MapInfoCardView, a second
     * registry.
     */
    private var _googleMapListenerRegistryFactory: GoogleMapListenerRegistryFactory? = null

    private var _propertyMarkerRenderer: PropertyMarkerRenderer? = null

    private var markerInfoCard: MarkerInfoCard? = null

    init {
        // All further map setup waits for this callback.
        mapFragment.getMapAsync(this::onMapReady)
    }

    private fun onMarkerSelected(propertyId: Int) {
        presenter.setCameraStartReason(propertyId)
    }

    private fun onCameraMoveStarted() {
        // Any start of camera movement stops the presenter's running map states.
        presenter.stopMapStates()
    }

    private fun onCameraIdle() {
        presenter.onCameraIdle()
    }

    private fun onMapReady(googleMap: GoogleMap) {
        // This must be assigned before configureMap, because applyMapStyle silently does nothing
        // while googleMap is null.
        this.googleMap = googleMap

        configureMap(googleMap)
        initMapComponents(googleMap)
    }

    private fun configureMap(googleMap: GoogleMap) {
        applyMapStyle(MapStyle.DEFAULT)
        googleMap.isBuildingsEnabled = false
        if (LocationPermissions.hasLocationPermission(fragment.requireContext())) {
            try {
                // The setter throws SecurityException without location permission, and swallowing
                // it lets the map load without the location layer.
                googleMap.isMyLocationEnabled = true
            } catch (_: SecurityException) {
                // Ignore
            }
        }
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.uiSettings.isMapToolbarEnabled = false
        // The bottom padding keeps camera targets and the map's own controls above the SRP map
        // buttons.
        googleMap.setPadding(
            0,
            0,
            0,
            fragment.resources.getDimensionPixelSize(R.dimen.srp_map_buttons_margin_bottom)
        )
    }

    private fun initMapComponents(googleMap: GoogleMap) {
        // The factory must exist before createInfoCard, because MapInfoCardView takes a registry
        // from it through requireNotNull.
        _googleMapListenerRegistryFactory = GoogleMapListenerRegistryFactory(googleMap)

        createInfoCard().also {
            markerInfoCard = it
            _propertyMarkerRenderer = createPropertyMarkerRenderer(it)
        }

        // This runs after the card and renderer exist, so restored state can reach them through
        // getPropertyMarkerRenderer, and before any listener is attached.
        presenter.restoreState()

        listenerRegistry = _googleMapListenerRegistryFactory?.createListenerRegistry()?.apply {
            setMarkerSelectedListener(::onMarkerSelected)
            setCameraIdleListener(::onCameraIdle)
            setCameraMoveStartedListener(::onCameraMoveStarted)
        }
    }

    private fun applyMapStyle(mapStyle: MapStyle) {
        // When the map is not ready, the call is ignored and the stored mapStyle stays unchanged.
        googleMap?.let { safeGoogleMap ->
            this.mapStyle = mapStyle
            val styleOptions = MapStyleOptions.loadRawResourceStyle(
                fragment.requireContext(),
                mapStyle.styleResId()
            )
            safeGoogleMap.setMapStyle(styleOptions)
        }
    }

    private fun createInfoCard(): MarkerInfoCard {
        val activity = fragment.activity
        // The hosting activity must implement OverlayViewCallback, or this cast throws.
        val overlayViewCallback = activity as OverlayViewCallback
        val shouldDisplayInInfoCardHolder =
            DrarerioApplication.isTablet(activity.resources) && ViewUtils.isLandscape(activity.resources)
        // Example: a phone with an active overlay gets PropertyCardInfoCard, while a tablet in
        // landscape, or any device with no active overlay, gets MapInfoCardView.
        return if (overlayViewCallback.isOverlayActive() && !shouldDisplayInInfoCardHolder) {
            PropertyCardInfoCard(fragment, propertyCardPresenter)
        } else {
            MapInfoCardView(context, requireNotNull(_googleMapListenerRegistryFactory?.createListenerRegistry()))
        }
    }

    private fun createPropertyMarkerRenderer(markerInfoCardView: MarkerInfoCard): MapMarkerController =
        MapMarkerController(this, presenter, InfoCardHolder(markerInfoCardView))

    override fun getPropertyMarkerRenderer(): PropertyMarkerRenderer? {
        return this@SrpMapController._propertyMarkerRenderer
    }

    fun getContext(): Context? {
        return this@SrpMapController.context
    }

    fun getGoogleMap(): GoogleMap? {
        return this@SrpMapController.googleMap
    }

    /**
     * This is null until the map fragment has created its view.
     */
    fun getMapView(): View? = mapFragment.view

    override fun getListenerRegistryFactory(): GoogleMapListenerRegistryFactory? {
        return this@SrpMapController._googleMapListenerRegistryFactory
    }

    fun setMapStyle(style: MapStyle) {
        applyMapStyle(MapStyleResolver.resolve(this@SrpMapController.mapStyle, style))
    }

    fun updateMapStyle(style: MapStyle) {
        // It differs from setMapStyle only in using MapStyleResolver.update instead of resolve.
        applyMapStyle(MapStyleResolver.update(this@SrpMapController.mapStyle, style))
    }

    override fun onResume() {
        markerInfoCard?.resume()
    }

    override fun onBackPressed(): Boolean {
        val infoCard = this@SrpMapController.markerInfoCard
        // The back press is consumed only when a card is currently shown.
        if (infoCard != null && infoCard.isInfoCardShown()) {
            infoCard.dismissInfoCard()
            return true
        }
        return false
    }

    /**
     * Unknown state classes get MapDefaultState, and asking for MapInfoCardState before the
     * renderer exists throws IllegalArgumentException.
     */
    override fun createState(clazz: Class<out MapState?>): MapState =

        when (clazz) {
            MapLoadingState::class.java -> BoundaryPolygonLayer(this)
            MapReadyState::class.java -> BoundaryPolygonOverlay(this)
            MapStyleState::class.java -> MapStyleStateImpl(this)
            MapInfoCardState::class.java -> MapInfoCardStateImpl(
                this,
                fragment,
                requireNotNull(_propertyMarkerRenderer?.markerTypeLiveData)
            )
            else -> MapDefaultState()
        }

    // MapCallbacks methods
    override fun animateCamera(
        callback: GoogleMap.CancelableCallback,
        cameraUpdate: (Int, Int) -> CameraUpdate?,
    ): Boolean {
        // It returns true only when an animation was started; a missing map, an unknown size in
        // release builds, or a null update all yield false.
        val map = googleMap ?: return false
        val (width, height) = getMapDimensionsOrNull()
            ?: run {
                if (DebugFlags.IS_DEBUG) {
                    throw IllegalStateException(
                        "We don't have info to calculate map sizes used to move the map",
                    )
                }
                return false
            }

        // The lambda receives the map width and height in pixels and may return null to skip the
        // move.
        val result = cameraUpdate(width, height)
        if (result != null) {
            map.animateCamera(result, callback)
            return true
        }
        return false
    }

    override fun moveCamera(cameraUpdate: (Int, Int) -> CameraUpdate?) {
        // This mirrors animateCamera but moves instantly and reports no result.
        val map = googleMap ?: return
        val (width, height) = getMapDimensionsOrNull()
            ?: run {
                if (DebugFlags.IS_DEBUG) {
                    throw IllegalStateException(
                        "We don't have info to calculate map sizes used to move the map",
                    )
                }
                return
            }

        val result = cameraUpdate(width, height)
        if (result != null) {
            map.moveCamera(result)
        }
    }

    override fun isMapReady(): Boolean = googleMap != null

    /**
     * It returns the block's result, or null while the map is not ready.
     */
    override fun withMap(block: (GoogleMap) -> Any?): Any? = googleMap?.let { block(it) }

    private fun getMapDimensionsOrNull(): Pair<Int, Int>? {
        val container = mapFragment.view
        // Without a view, both sizes start at 0, which triggers the window fallback.
        var width = container?.width ?: 0
        var height = container?.height ?: 0

        if (width <= 0 || height <= 0) {
            val activity = fragment.requireActivity()
            // On API 30 and later, the window bounds are reduced by the navigation bar and display
            // cutout insets; e.g. bounds of 1080x2400 with a top inset of 80 and a bottom inset of
            // 120 give 1080x2200.
            val windowSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val metrics = activity.windowManager.currentWindowMetrics
                val insets = metrics.windowInsets.getInsetsIgnoringVisibility(
                    WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout(),
                )
                Point(
                    metrics.bounds.width() - insets.left - insets.right,
                    metrics.bounds.height() - insets.top - insets.bottom,
                )
            } else {
                val size = Point()
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay.getSize(size)
                size
            }

            // In split screen the map is assumed to take half the width, so 1080 becomes 540.
            width = if (mainToChildCallbacks.isSplitScreen()) {
                windowSize.x / 2
            } else {
                windowSize.x
            }
            height = windowSize.y
        }

        // It yields null only when even the window size is not positive.
        return if (width > 0 && height > 0) {
            width to height
        } else {
            null
        }
    }

    override fun onDestroy() {
        // Teardown clears the map first, then the card, then releases the listener factory.
        googleMap?.clear()
        markerInfoCard?.destroy()
        _googleMapListenerRegistryFactory?.release()
    }
}
