/*
 * Lets the map screen drive the info card without knowing how it is drawn; InfoCardHolder
 * implements it over a MarkerInfoCard.
 */
package com.drarerio.android.srp.map.infocard

import com.drarerio.android.srp.data.SrpHomeListingModel
import com.google.android.gms.maps.model.Marker

/**
 * Shows and dismisses the info card of the homes at a tapped marker.
 */
interface InfoCardController {
    fun addInfoCardListener(l: InfoCardListener)

    /** Shows the card of properties (the tapped home first) for marker. */
    fun showInfoCard(marker: Marker, properties: List<SrpHomeListingModel?>)

    val isInfoCardShown: Boolean

    /** The card is big enough to list the homes near the tapped one too. */
    val isInfoCardExpanded: Boolean

    /**
     * Listeners added through addInfoCardListener hear of dismissals and of new homes shown.
     */
    fun dismissInfoCard()

    fun destroy()
}
