/*
 * A null-object SrpMapView for when no real map is available. Nearly every member does nothing and
 * returns false or null. The exceptions are createState, which throws, and toDensityPixels, which
 * uses the interface's default. The private fields are fixed at null or false, so the listener
 * registry, registry factory and marker renderer getters always return null, and isHybridMode
 * always returns false. Callers must handle null results and check isMapReady instead of expecting
 * work to happen.
 */
package com.drarerio.android.srp.map

import android.view.View
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.CameraPosition
import com.drarerio.android.map.DrawOverlay
import com.drarerio.android.srp.map.states.MapState
import localinfo.LocalInfoMapView

internal class NoOpMapViewState : SrpMapView {
  private val googleMapListenerRegistryFactory: GoogleMapListenerRegistryFactory? = null
  private val isHybridMode = false
  private val propertyMarkerRenderer: PropertyMarkerRenderer? = null
  /**
   * Throws IllegalStateException for any class, so callers must not ask this view for states.
   */
  override fun createState(clazz: Class<out MapState?>): MapState {
    // should never get here
    throw IllegalStateException("You should never reach this point")
  }

  override fun clearMarkers() {}
  override fun canShowInfoCard(): Boolean {
    return false
  }

  override fun reset() {}

  /**
   * The camera lambda is never invoked.
   */
  override fun moveCamera(cameraUpdate: (Int, Int) -> CameraUpdate?) {}
  override fun animateCamera(
    callback: GoogleMap.CancelableCallback,
    cameraUpdate: (Int, Int) -> CameraUpdate?,
  ): Boolean {
    // Reports that no animation started, and the callback is never called.
    return false
  }

  override fun getListenerRegistry(): GoogleMapListenerRegistryFactory? {
    return googleMapListenerRegistryFactory
  }

  override fun getPropertyMarkerRenderer(): PropertyMarkerRenderer? {
    return propertyMarkerRenderer
  }

  /**
   * Not an override, so it is reachable only through this class.
   */
  fun setCompassEnabled(enabled: Boolean) {}
  override fun refresh() {}
  override fun onResumeMap() {}
  override fun onStop() {}
  override fun setCameraLocked(locked: Boolean) {}
  override fun onDetachMap() {}
  override fun setBottomPadding(px: Int) {}
  /**
   * Defers to the SrpMapView default implementation instead of returning a fixed value.
   */
  override fun toDensityPixels(dp: Float): Float {
    return super.toDensityPixels(dp)
  }

  override fun setEmptyStateVisible(visible: Boolean) {}
  override fun setLoadingVisible(visible: Boolean) {}
  override fun onMapReady() {}
  override fun onCameraChanged(cameraPosition: CameraPosition) {}
  fun isHybridMode(): Boolean {
    return isHybridMode
  }

  override fun clearSelection() {}
  override fun setInfoMapViewFactory(localInfoMapViewFactory: () -> LocalInfoMapView?) {}
  override fun setOverlay(overlayType: DrawOverlay.Overlay, enabled: Boolean) {}
  override fun updateHomeCount(homeCount: Int, localizedHomeCount: String?) {}
  override fun setMapTypeIcon(iconResId: Int) {}
  override fun setHomeCountText(homeCount: Int, text: String?) {}
  override fun setDrawSearchEnabled(enabled: Boolean) {}
  override fun onDrawSearchClick() {}
  override fun getListenerRegistryFactory(): GoogleMapListenerRegistryFactory? = googleMapListenerRegistryFactory
  override fun onResume() {}
  /**
   * Returns false, so the back press is left for other handlers.
   */
  override fun onBackPressed(): Boolean = false
  /**
   * Never runs the block.
   */
  override fun withMap(block: (GoogleMap) -> Any?): Any? = null
  override fun onDestroy() {}
  override fun clearLayers() {}
  override fun showLocalInfoDialog(localInfoMapViewFactory: () -> LocalInfoMapView?) {}
  override fun pauseLayers() {}
  override fun hasMapLayers(): Boolean = false
  override fun stopLayers() {}
  override fun bindLocalInfoClick() {}
  override fun showOverlay(rootView: View) {}
  override fun isMapReady(): Boolean {
    return false
  }

  /**
   * Never runs the block, so callers always get null regardless of T.
   */
  override fun <T> runOnMap(block: (GoogleMap) -> T): T? {
    return null
  }
}
