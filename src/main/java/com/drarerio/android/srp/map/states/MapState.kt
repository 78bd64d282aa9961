package com.drarerio.android.srp.map.states

/**
 * The view-side part of a map state: what a state draws on the map (markers, boundaries, info
 * card). SrpMapView.createState makes one for each of the interfaces below.
 */
interface MapState {
    /** Removes what this state drew from the map. */
    fun destroy()
}
