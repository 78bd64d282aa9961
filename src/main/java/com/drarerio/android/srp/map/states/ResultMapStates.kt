/*
 * ResultMapState does the drawing both states share; the subclasses differ only in the camera
 * lock, what a map move does and which results they accept. Their accepts tests are opposites
 * through isAreaResult, so the current state never accepts a switch between place and area
 * results.
 */
package com.drarerio.android.srp.map.states

import com.drarerio.android.searches.SearchLocationBuilder
import com.drarerio.android.srp.map.MapSearchCallbacks
import com.drarerio.android.srp.map.SrpMapView
import com.drarerio.android.srp.repo.SearchCallback
import com.drarerio.android.srp.repo.SearchResult
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Shows the homes of the results as markers (one for each home) through the view's MapStyleState,
 * and hides the info card of an earlier result.
 */
abstract class ResultMapState(dispatcher: MapSearchCallbacks, view: SrpMapView) : MapStatePresenter(dispatcher, view) {
    /**
     * Both parts are made when the state is built; the markers part must be a MapStyleState, while
     * a missing info-card part just leaves the card alone.
     */
    private val markers = view.createState(MapStyleState::class.java) as MapStyleState
    private val infoCard = view.createState(MapInfoCardState::class.java) as? MapInfoCardState

    override fun start(searchResult: SearchResult?) {
        // Hiding and resetting come first, so nothing of an earlier result is left when the new
        // markers are drawn.
        infoCard?.hideInfoCard()
        markers.resetMarkers()
        searchResult?.let { update(it) }
    }

    override fun update(searchResult: SearchResult) {
        markers.showMarkers(searchResult.data.getMarkers())
    }

    override fun destroy() {
        markers.destroy()
    }
}

/**
 * The result of a search for a named place. The camera is locked on the place (the remove-boundary
 * button shows); moving the map keeps the place's homes, and removing the boundary searches the
 * visible area instead.
 */
class PlaceMapState(dispatcher: MapSearchCallbacks, view: SrpMapView) : ResultMapState(dispatcher, view) {
    override fun start(searchResult: SearchResult?) {
        view.setCameraLocked(true)
        super.start(searchResult)
    }

    override fun updateBounds(bounds: LatLngBounds) {}

    override fun accepts(searchResult: SearchResult): Boolean = !isAreaResult(searchResult)

    override fun destroy() {
        view.setCameraLocked(false)
        super.destroy()
    }
}

/**
 * The result of a search for a map area: every move of the map searches the new visible area.
 */
class AreaMapState(dispatcher: MapSearchCallbacks, view: SrpMapView) : ResultMapState(dispatcher, view) {
    override fun updateBounds(bounds: LatLngBounds) {
        // Every move starts a new search with a new SearchCallback, however small the move.
        dispatcher.searchLocation(SearchLocationBuilder().withBounds(bounds).build(), SearchCallback())
    }

    override fun accepts(searchResult: SearchResult): Boolean = isAreaResult(searchResult)
}
