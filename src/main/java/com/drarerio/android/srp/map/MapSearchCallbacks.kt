package com.drarerio.android.srp.map

import com.drarerio.android.srp.map.states.MapStatePresenter
import com.drarerio.android.srp.repo.SearchRepoActions
import com.drarerio.android.srp.repo.SearchResult

/**
 * The searches a map state may run, plus the calls that switch or reset the presenter's map state.
 */
interface MapSearchCallbacks : SearchRepoActions {
    /** Makes state the active map state, started with searchResult. */
    fun onMapStateChanged(state: MapStatePresenter, searchResult: SearchResult?)

    /** Drops the map state and searches the visible map area. */
    fun resetMap()
}
