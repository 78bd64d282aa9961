/*
 * Picks the presenter for a result by isAreaResult, and parks the current state rather than
 * destroying it, so its markers and camera lock stay while it waits to be unwrapped.
 */
package com.drarerio.android.srp.map.states

import com.drarerio.android.srp.data.SrpSearchResultLocation
import com.drarerio.android.srp.map.MapSearchCallbacks
import com.drarerio.android.srp.map.SrpMapView
import com.drarerio.android.srp.repo.SearchResult

/**
 * A result for a map area gets an AreaMapState, which searches again wherever the map is moved;
 * a result for a place (city, zip, neighborhood, point) gets a PlaceMapState, which keeps the
 * place's homes until its boundary is removed.
 */
class DefaultMapStateFactory : MapStateFactory {
    override fun create(searchResult: SearchResult, dispatcher: MapSearchCallbacks, view: SrpMapView): MapStatePresenter =
        if (isAreaResult(searchResult)) AreaMapState(dispatcher, view) else PlaceMapState(dispatcher, view)

    override fun replace(current: MapStatePresenter?, dispatcher: MapSearchCallbacks, view: SrpMapView): MapStatePresenter {
        // stop drops work for the old camera position before parking; destroy is not called.
        current?.stop()
        return DeferredMapState(dispatcher, view, current)
    }

    override fun createDecoration(view: SrpMapView): MapDecorationPresenter = MapDecorationPresenter(view)
}

/** The result was searched for a map area rather than for a named place. */
internal fun isAreaResult(searchResult: SearchResult): Boolean {
    // A result with no location type counts as an area result, so it gets an AreaMapState.
    val type = searchResult.data.location.type
    return type == null || type == SrpSearchResultLocation.TYPE_MAP_AREA
}
