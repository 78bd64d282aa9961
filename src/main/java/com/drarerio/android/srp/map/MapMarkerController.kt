/*
 * Puts property markers on a GoogleMap, handles selection when a marker is tapped, and passes
 * info-card calls through to an InfoCardController. The constructor takes the context, map,
 * listener registry and view from the controller; it throws if the context, map or registry is
 * missing. It then creates a MarkerRepository that adds markers through googleMap.addMarker.
 * Marker taps go to selectMarker, while map clicks and polygon clicks dismiss the info card.
 * Selecting a marker gathers nearby listings, hands them to the presenter and draws a circle
 * around groups. Dismissing the card, or an item change while it is hidden, clears the selection.
 * selectedPropertyMarker and multiPropertyCircle are the state shared across these paths.
 */
package com.drarerio.android.srp.map

import android.content.Context
import android.graphics.Point
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.SphericalUtil
import com.drarerio.android.R
import com.drarerio.android.map.DrawOverlay
import com.drarerio.android.srp.data.SrpHomeListingModel
import com.drarerio.android.srp.map.infocard.InfoCardController
import com.drarerio.android.srp.map.infocard.InfoCardListener
import com.drarerio.android.srp.map.markers.MarkerRepositories
import com.drarerio.android.srp.map.markers.MarkerRepository
import com.drarerio.android.srp.toSafeList
import com.drarerio.android.utils.ViewUtils
import geo.LatLngConverter.toLatLng
import kotlin.math.floor
import kotlin.math.pow
import tracking.SelectionTracker

internal class MapMarkerController internal constructor(
  mapViewContract: SrpMapController,
  private val presenter: SrpMapPresenter,
  private val infoCard: InfoCardController,
) : PropertyMarkerRenderer, InfoCardController {
  private val googleMap: GoogleMap
  private val mapListenerRegistry: MapListenerRegistry
  private val markerRepo: MarkerRepository
  private val context: Context
  private var mapView: View? = null
  /**
   * The currently selected marker; null when nothing is selected.
   */
  private var selectedPropertyMarker: Marker? = null
  /**
   * The circle drawn around a tapped home with neighbours; null when none is shown.
   */
  private var multiPropertyCircle: Circle? = null
  /**
   * Pixel radius used both to collect neighbours and to size the circle.
   */
  private val nearbyPropertyRadius: Int
  private val markerTypeLiveData: LiveData<*>?

  init {
    context = requireNotNull(mapViewContract.getContext())
    googleMap = mapViewContract.getGoogleMap()
      ?: throw IllegalArgumentException("Required value was null.")
    mapListenerRegistry = mapViewContract.getListenerRegistryFactory()?.createListenerRegistry()
      ?: throw IllegalArgumentException("Required value was null.")
    mapView = mapViewContract.getMapView()
    markerRepo = MarkerRepositories.create(
      context,
      markerOptionsCreator = { googleMap.addMarker(it) })
    // 30 dp converted by ViewUtils and truncated to a whole pixel count.
    nearbyPropertyRadius = ViewUtils.dpToPixels(30f, context).toInt()
    markerTypeLiveData = markerRepo.typeLiveData

    // Attached here, and again on every resume.
    markerRepo.attachMapView(mapView)
    // listeners
    mapListenerRegistry.addMarkerTapListener { marker -> selectMarker(marker) }
    mapListenerRegistry.addMapClickListener { dismissInfoCard() }
    mapListenerRegistry.addPolygonClickListener { dismissInfoCard() }
    infoCard.addInfoCardListener(object : InfoCardListener {
      override fun onItemChanged(newItem: Any) {
        if (!infoCard.isInfoCardShown) {
          clearSelection()
        }
      }

      override fun onDismiss() {
        clearSelection()
      }
    })
  }

  /**
   * Returns true when the marker was already selected or selection succeeded. Returns false when
   * the marker has no model, or when no listings come back.
   */
  private fun selectMarker(marker: Marker): Boolean {
    // Tapping the selected marker again does nothing.
    if (marker == selectedPropertyMarker) return true

    val home = MarkerRepositories.modelOf(marker) ?: return false
    markerRepo.setSelected(marker, true)
    val nearbyHomes = toSafeList(findNearbyListings(home))
    // The list is empty only when the map has no projection. The marker has already been flagged
    // selected at this point.
    if (nearbyHomes.isEmpty()) return false

    presenter.showMarkerProperties(marker, nearbyHomes)
    // The circle is shown only for groups, because a single home needs no grouping hint.
    if (nearbyHomes.size > 1) {
      showMultiCircle(home)
    }
    selectedPropertyMarker = marker
    SelectionTracker.trackSelection(home)
    return true
  }

  /**
   * With the card collapsed, the result is just the tapped home. Otherwise every marker within
   * nearbyPropertyRadius screen pixels is included, with the tapped home first.
   */
  private fun findNearbyListings(home: SrpHomeListingModel): List<SrpHomeListingModel?>? {
    if (!infoCard.isInfoCardExpanded) {
      // don't search for other nearby properties unless in expanded mapViewer
      return listOf(home)
    }

    // get pixel position on screen
    val projection = googleMap.projection ?: return emptyList()

    val others: MutableList<SrpHomeListingModel> = ArrayList()
    val position = toLatLng(home.location.latLng)
    // Compares squared distances so no square root is needed. For example, a radius of 60 px gives
    // 3600. A marker 30 px across and 40 px down scores 900+1600=2500 and is included; one 50 px
    // across and 50 px down scores 5000 and is not.
    val distanceSquared = nearbyPropertyRadius * nearbyPropertyRadius
    val markerPoint = projection.toScreenLocation(position)
    markerRepo.forEachMarker { marker ->
      val model = MarkerRepositories.modelOf(marker)
      // Skipping the tapped homeId keeps it from appearing twice, since it is prepended below.
      if (model != null && model.homeId != home.homeId) {
        val modelPoint = projection.toScreenLocation(toLatLng(model.location.latLng))
        // The comparison is strict, so a marker exactly on the radius is left out.
        if (distanceSquared > (markerPoint.x - modelPoint.x).toDouble().pow(2.0) +
          (markerPoint.y - modelPoint.y).toDouble().pow(2.0)) {
          others.add(model)
        }
      }
    }
    others.add(0, home) // add current home at beginning of the list
    return others
  }

  private fun clearMultiCircle() {
    if (multiPropertyCircle == null) return

    multiPropertyCircle!!.remove()
    multiPropertyCircle = null
  }

  private fun showMultiCircle(home: SrpHomeListingModel) {
    clearMultiCircle()

    val projection = googleMap.projection
    if (projection != null) {
      val center = toLatLng(home.location.latLng)
      // Measures how many metres nearbyPropertyRadius pixels span at the current zoom, using two
      // points on the top screen row. This lets the circle match the pixel radius used when
      // collecting neighbours.
      val centerPoint = projection.fromScreenLocation(Point(0, 0))
      val edgePoint = projection.fromScreenLocation(Point(nearbyPropertyRadius, 0))
      val lineColor = ContextCompat.getColor(context, R.color.map_boundary_color)
      val fillColor: Int = DrawOverlay.getContrastColor(lineColor)
      val distance = SphericalUtil.computeDistanceBetween(centerPoint, edgePoint)
      val options = CircleOptions()
        .center(center)
        .radius(distance)
        .strokeColor(lineColor)
        .strokeWidth(4f)
        .fillColor(fillColor)
        .zIndex(30f)
      multiPropertyCircle = googleMap.addCircle(options)
    }
  }

  /**
   * Unflags the selected marker, if there is one, then drops the circle. The info card itself is
   * left alone.
   */
  override fun clearSelection() {
    if (selectedPropertyMarker != null) {
      markerRepo.setSelected(selectedPropertyMarker!!, false)
    }
    selectedPropertyMarker = null
    clearMultiCircle()
  }

  override fun updateMarkers(properties: List<SrpHomeListingModel?>) {
    // The zoom is floored to a whole level, so 12.7 becomes 12.
    val zoom = floor(googleMap.cameraPosition.zoom.toDouble()).toFloat().toInt()
    markerRepo.showProperties(properties, zoom)
  }

  override fun clearMarkers() {
    markerRepo.clearAll()
  }

  /**
   * After this, resume would attach a null view, because mapView is cleared here.
   */
  override fun destroy() {
    mapListenerRegistry.destroy()
    markerRepo.release()
    infoCard.destroy()
    mapView = null
  }

  override fun getMarkerTypeLiveData(): LiveData<*>? {
    return markerTypeLiveData
  }

  /**
   * Re-applies the selected flag to the home's marker: true only if it is the current selection,
   * false otherwise.
   */
  override fun selectByHomeId(typedHomeId: String) {
    markerRepo.findMarker(typedHomeId)?.let { marker ->
      markerRepo.setSelected(marker, marker == selectedPropertyMarker)
    }
  }

  override fun setMarkerHighlighted(typedHomeId: String, highlighted: Boolean) {
    markerRepo.findMarker(typedHomeId)?.let { marker ->
      markerRepo.setHighlighted(marker, highlighted)
    }
  }

  override fun updateFavorite(typedHomeId: String, favorite: Boolean) = markerRepo.setFavorite(typedHomeId, favorite)

  /**
   * Collects the model of every marker that has one and skips the rest.
   */
  override fun markerData(): List<SrpHomeListingModel> =
    mutableListOf<SrpHomeListingModel>().also { homes -> markerRepo.forEachMarker { MarkerRepositories.modelOf(it)?.let(homes::add) } }

  override fun setMarkersVisible(visible: Boolean) {
    markerRepo.setVisible(visible)
  }

  override fun addInfoCardListener(l: InfoCardListener) {
    infoCard.addInfoCardListener(l)
  }

  override fun showInfoCard(marker: Marker, properties: List<SrpHomeListingModel?>) {
    infoCard.showInfoCard(marker, properties)
  }

  override val isInfoCardShown: Boolean
    get() = infoCard.isInfoCardShown

  override fun dismissInfoCard() {
    infoCard.dismissInfoCard()
  }

  override val isInfoCardExpanded: Boolean
    get() = infoCard.isInfoCardExpanded

  override fun resume() {
    markerRepo.attachMapView(mapView)
  }
}
