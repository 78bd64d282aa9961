/*
 * ResultMapState gets this from the view and hides the card whenever a new result starts.
 */
package com.drarerio.android.srp.map.states

import androidx.lifecycle.LiveData

/**
 * The info card of the homes at a tapped marker.
 */
interface MapInfoCardState : MapState {
    /** The type the markers are drawn with (1 is transit). */
    val markerType: LiveData<*>

    fun hideInfoCard()
}
