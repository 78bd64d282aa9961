/*
 * InfoCardHolder calls show only with non-null homes and never with an empty list, and it reads
 * isInfoCardShown and isExpanded straight through to the card.
 */
package com.drarerio.android.srp.map.infocard

import com.drarerio.android.srp.data.SrpHomeListingModel
import com.google.android.gms.maps.model.Marker

/**
 * One way to show the homes of a tapped marker: on the marker itself (MapInfoCardView) or as
 * property cards over the map (PropertyCardInfoCard).
 */
interface MarkerInfoCard {
    fun show(marker: Marker, homes: List<SrpHomeListingModel>)

    fun dismissInfoCard()

    fun isInfoCardShown(): Boolean

    /** The card lists several homes (the ones near the tapped marker). */
    fun isExpanded(): Boolean

    /** The screen came back; the card shows again what it showed. */
    fun resume()

    fun destroy()
}
