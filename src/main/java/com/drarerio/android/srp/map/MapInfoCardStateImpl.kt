/*
 * Backs a MapInfoCardState with the SRP map controller: hiding the card goes through the
 * controller's marker renderer, and destroying the state also hides the card.
 */
package com.drarerio.android.srp.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.drarerio.android.srp.map.states.MapInfoCardState

/**
 * The info card of the map's markers, as a map state sees it: the markers' type and hiding the
 * card (only while the fragment still has its view).
 */
class MapInfoCardStateImpl(
    private val mapController: SrpMapController,
    private val fragment: Fragment,
    override val markerType: LiveData<*>,
) : MapInfoCardState {
    override fun hideInfoCard() {
        if (fragment.view == null) return
        // The renderer is null until the map is ready, so nothing is dismissed before then.
        mapController.getPropertyMarkerRenderer()?.dismissInfoCard()
    }

    override fun destroy() {
        hideInfoCard()
    }
}
