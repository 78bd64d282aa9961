package com.drarerio.android.srp.map.states

import com.drarerio.android.srp.data.SrpHomeListingModel

/**
 * Shows the homes of a result as markers.
 */
interface MapStyleState : MapState {
    /** Removes the markers of an earlier result. */
    fun resetMarkers()

    /** One marker for each home. */
    fun showMarkers(homes: List<SrpHomeListingModel>)
}
