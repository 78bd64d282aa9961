/*
 * Keeps the Marker of each shown home in markers, keyed by typed home id, with the selected,
 * highlighted and favorite ids in sets beside it, so a look can be set for an id before or after
 * its marker exists. Every change ends in applyLook, which reads all of that state plus the zoom,
 * so the sets and zoom must be updated before it runs.
 */
package com.drarerio.android.srp.map.markers

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.drarerio.android.R
import com.drarerio.android.srp.data.SrpHomeListingModel
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import geo.LatLngConverter

/**
 * The markers of the homes on the map, one for each home (by typed home id), with their selected,
 * highlighted and favorite looks. Homes are drawn as pins from DETAIL_ZOOM on, as dots below it.
 */
class MarkerRepository internal constructor(
    private val markerOptionsCreator: (MarkerOptions) -> Marker?,
) {
    /**
     * A LinkedHashMap keeps the markers in the order their homes were first added, which is the
     * order forEachMarker visits them.
     */
    private val markers = LinkedHashMap<String, Marker>()
    private val selected = mutableSetOf<String>()
    private val highlighted = mutableSetOf<String>()
    /**
     * Unlike selected and highlighted, favorites survive clearAll, so a saved home keeps its look
     * when its marker comes back.
     */
    private val favorites = mutableSetOf<String>()
    private var zoom = DETAIL_ZOOM
    /**
     * New markers take this visibility when they are made, so hiding the markers before a result
     * arrives hides the result's markers too.
     */
    private var visible = true
    private var mapView: View? = null

    private val markerType = MutableLiveData(MARKER_TYPE_HOME)

    /** The type the markers are drawn with: MARKER_TYPE_HOME (homes of the result). */
    val typeLiveData: LiveData<Int>
        get() = markerType

    /** The map view the markers are drawn on; it is redrawn after the markers change (null: none yet). */
    fun attachMapView(view: View?) {
        mapView = view
        view?.invalidate()
    }

    /**
     * Shows one marker for each home: markers of homes that are gone are removed, new homes get a
     * marker, and every marker takes the look for zoom.
     */
    fun showProperties(properties: List<SrpHomeListingModel?>, zoom: Int) {
        // For duplicate typed ids, the first home in the list is kept.
        val homes = properties.filterNotNull().distinctBy { it.typedHomeId }
        this.zoom = zoom
        val ids = homes.mapTo(HashSet()) { it.typedHomeId }
        val gone = markers.keys.filter { it !in ids }
        gone.forEach { id -> markers.remove(id)?.remove() }
        homes.forEach { home ->
            val marker = markers[home.typedHomeId]
            if (marker == null) {
                val options = MarkerOptions()
                    .position(LatLngConverter.toLatLng(home.location.latLng))
                    .visible(visible)
                // When the creator returns null, no marker is recorded, so that home is tried
                // again on the next call.
                markerOptionsCreator(options)?.let { added ->
                    added.tag = home
                    markers[home.typedHomeId] = added
                    applyLook(added)
                }
            } else {
                // An existing marker keeps its position and takes the new model, so its look
                // follows the new zoom.
                marker.tag = home
                applyLook(marker)
            }
        }
        mapView?.invalidate()
    }

    fun findMarker(typedHomeId: String): Marker? = markers[typedHomeId]

    fun forEachMarker(action: (Marker) -> Unit) {
        markers.values.toList().forEach(action)
    }

    fun setSelected(marker: Marker, isSelected: Boolean) {
        // Markers without a home tag are ignored; several markers may be selected at once.
        val id = idOf(marker) ?: return
        if (isSelected) selected.add(id) else selected.remove(id)
        applyLook(marker)
    }

    fun setHighlighted(marker: Marker, isHighlighted: Boolean) {
        val id = idOf(marker) ?: return
        if (isHighlighted) highlighted.add(id) else highlighted.remove(id)
        applyLook(marker)
    }

    /** The home is saved (favorite) or not; its marker, if shown, changes look. */
    fun setFavorite(typedHomeId: String, isFavorite: Boolean) {
        if (isFavorite) favorites.add(typedHomeId) else favorites.remove(typedHomeId)
        markers[typedHomeId]?.let { applyLook(it) }
    }

    fun setVisible(isVisible: Boolean) {
        visible = isVisible
        markers.values.forEach { it.isVisible = isVisible }
    }

    /** Removes every marker from the map. */
    fun clearAll() {
        markers.values.forEach { it.remove() }
        markers.clear()
        selected.clear()
        highlighted.clear()
    }

    /** Removes the markers and forgets the map view. */
    fun release() {
        clearAll()
        mapView = null
    }

    private fun idOf(marker: Marker): String? = MarkerRepositories.modelOf(marker)?.typedHomeId

    private fun applyLook(marker: Marker) {
        val id = idOf(marker) ?: return
        val isSelected = id in selected
        marker.setIcon(iconFor(id, isSelected))
        // Drawing order follows the same priority, 40 over 20 over 10; favorites get no extra
        // height.
        marker.zIndex = when {
            isSelected -> Z_SELECTED
            id in highlighted -> Z_HIGHLIGHTED
            else -> Z_DEFAULT
        }
    }

    /**
     * The first match wins: selected, then highlighted, then favorite, then zoom. At zoom 12 a
     * favorite home is a rose pin and any other home a dot; at 13 that other home is a red pin.
     */
    private fun iconFor(id: String, isSelected: Boolean): BitmapDescriptor = when {
        isSelected -> BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)
        id in highlighted -> BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)
        id in favorites -> BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE)
        zoom < DETAIL_ZOOM -> BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_dot)
        else -> BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)
    }

    companion object {
        /** Markers of the homes of the search result. */
        const val MARKER_TYPE_HOME = 0

        /** Zoom level from which homes are drawn as pins. */
        const val DETAIL_ZOOM = 13

        private const val Z_DEFAULT = 10f
        private const val Z_HIGHLIGHTED = 20f
        private const val Z_SELECTED = 40f
    }
}
