/*
 * Holds the listeners of one user of the map. Marker tap, map click and polygon listeners add up
 * in lists, while each of the three camera listeners keeps only the last one set. The factory
 * calls the internal dispatch methods for every map event. destroy empties the registry and takes
 * it off the factory's list, so a registry that is no longer wanted must be destroyed or its
 * listeners keep firing.
 */
package com.drarerio.android.srp.map

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon

/**
 * One user's set of GoogleMap listeners. The map takes one listener per event, so the
 * GoogleMapListenerRegistryFactory that made this registry passes each event on to every registry.
 */
class MapListenerRegistry internal constructor(private val factory: GoogleMapListenerRegistryFactory) {
    private val markerTapListeners = mutableListOf<(Marker) -> Boolean>()
    private val mapClickListeners = mutableListOf<(LatLng) -> Unit>()
    private val polygonClickListeners = mutableListOf<(Polygon) -> Unit>()
    /**
     * Unlike the lists above, each camera listener holds a single function, so setting it again
     * replaces the previous one.
     */
    private var cameraMoveReasonListener: ((Int) -> Unit)? = null
    private var cameraIdleListener: (() -> Unit)? = null
    private var cameraMoveStartedListener: (() -> Unit)? = null

    /** The listener returns true when it handled the tap (the map then does not center on it). */
    fun addMarkerTapListener(listener: (Marker) -> Boolean) {
        markerTapListeners.add(listener)
    }

    fun addMapClickListener(listener: (LatLng) -> Unit) {
        mapClickListeners.add(listener)
    }

    fun addPolygonClickListener(listener: (Polygon) -> Unit) {
        polygonClickListeners.add(listener)
    }

    /**
     * Called with the reason of each camera move start (GoogleMap.OnCameraMoveStartedListener
     * REASON_GESTURE is 1), e.g. after a marker was selected.
     */
    fun setMarkerSelectedListener(listener: (Int) -> Unit) {
        cameraMoveReasonListener = listener
    }

    fun setCameraIdleListener(listener: () -> Unit) {
        cameraIdleListener = listener
    }

    fun setCameraMoveStartedListener(listener: () -> Unit) {
        cameraMoveStartedListener = listener
    }

    /** Removes every listener of this registry; it gets no more events. */
    fun destroy() {
        markerTapListeners.clear()
        mapClickListeners.clear()
        polygonClickListeners.clear()
        cameraMoveReasonListener = null
        cameraIdleListener = null
        cameraMoveStartedListener = null
        // Taking the registry off the factory's list ends dispatch to it, on top of the listeners
        // cleared above.
        factory.remove(this)
    }

    /**
     * Walks a copy, so a listener can add listeners or destroy the registry while it runs; it
     * stops at the first listener that returns true, so later listeners never see that tap.
     */
    internal fun dispatchMarkerClick(marker: Marker): Boolean = markerTapListeners.toList().any { it(marker) }

    internal fun dispatchMapClick(latLng: LatLng) = mapClickListeners.toList().forEach { it(latLng) }

    internal fun dispatchPolygonClick(polygon: Polygon) = polygonClickListeners.toList().forEach { it(polygon) }

    /**
     * On every move start, the reason listener runs before the started listener.
     */
    internal fun dispatchCameraMoveStarted(reason: Int) {
        cameraMoveReasonListener?.invoke(reason)
        cameraMoveStartedListener?.invoke()
    }

    internal fun dispatchCameraIdle() {
        cameraIdleListener?.invoke()
    }
}
