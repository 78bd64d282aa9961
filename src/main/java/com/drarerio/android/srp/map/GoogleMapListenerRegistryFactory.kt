/*
 * Owns the GoogleMap's single listener slots. Registries are created here and added to a shared
 * list, and they leave it when they destroy themselves or when release clears it. Each event walks
 * that list in creation order.
 */
package com.drarerio.android.srp.map

import com.google.android.gms.maps.GoogleMap

/**
 * Sets the GoogleMap's marker, click, polygon and camera listeners once and passes each event on
 * to the MapListenerRegistry objects it created.
 */
class GoogleMapListenerRegistryFactory(private val googleMap: GoogleMap) {
    private val registries = mutableListOf<MapListenerRegistry>()

    init {
        // Each listener walks a copy of the list, so a listener may create or destroy a registry
        // during dispatch; any stops at the first registry that handles the tap and returns its
        // answer to the map.
        googleMap.setOnMarkerClickListener { marker -> registries.toList().any { it.dispatchMarkerClick(marker) } }
        googleMap.setOnMapClickListener { latLng -> registries.toList().forEach { it.dispatchMapClick(latLng) } }
        googleMap.setOnPolygonClickListener { polygon -> registries.toList().forEach { it.dispatchPolygonClick(polygon) } }
        googleMap.setOnCameraMoveStartedListener { reason -> registries.toList().forEach { it.dispatchCameraMoveStarted(reason) } }
        googleMap.setOnCameraIdleListener { registries.toList().forEach { it.dispatchCameraIdle() } }
    }

    /** A new, empty registry that gets the map's events until it is destroyed. */
    fun createListenerRegistry(): MapListenerRegistry = MapListenerRegistry(this).also { registries.add(it) }

    internal fun remove(registry: MapListenerRegistry) {
        registries.remove(registry)
    }

    /** Takes the listeners off the map; no registry gets events after this. */
    fun release() {
        // Clearing the list stops dispatch at once, but the registries are not destroyed, so their
        // own listener lists stay as they were.
        registries.clear()
        googleMap.setOnMarkerClickListener(null)
        googleMap.setOnMapClickListener(null)
        googleMap.setOnPolygonClickListener(null)
        googleMap.setOnCameraMoveStartedListener(null)
        googleMap.setOnCameraIdleListener(null)
    }
}
