package com.drarerio.android.srp.map.states

import com.drarerio.android.srp.map.MapSearchCallbacks
import com.drarerio.android.srp.map.SrpMapView
import com.drarerio.android.srp.repo.SearchResult

/**
 * Makes the map states of SrpMapPresenter.
 */
interface MapStateFactory {
    /** The state that shows searchResult. */
    fun create(searchResult: SearchResult, dispatcher: MapSearchCallbacks, view: SrpMapView): MapStatePresenter

    /** Parks current while the map is away; it is resumed later through unwrap. */
    fun replace(current: MapStatePresenter?, dispatcher: MapSearchCallbacks, view: SrpMapView): MapStatePresenter

    /** The decorations (the outline of the searched place) drawn with every state. */
    fun createDecoration(view: SrpMapView): MapDecorationPresenter
}
