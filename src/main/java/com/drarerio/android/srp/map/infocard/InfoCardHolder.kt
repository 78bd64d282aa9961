/*
 * Wraps a MarkerInfoCard and keeps shownItem, the home last shown first, so listeners hear
 * onItemChanged only when that home changes and onDismiss only when something was shown.
 */
package com.drarerio.android.srp.map.infocard

import com.drarerio.android.srp.data.SrpHomeListingModel
import com.google.android.gms.maps.model.Marker

/**
 * Holds the MarkerInfoCard of the map and tells its listeners when it shows another home or is
 * dismissed.
 */
class InfoCardHolder(private val card: MarkerInfoCard) : InfoCardController {
    private val listeners = mutableListOf<InfoCardListener>()
    private var shownItem: SrpHomeListingModel? = null

    override fun addInfoCardListener(l: InfoCardListener) {
        listeners.add(l)
    }

    override fun showInfoCard(marker: Marker, properties: List<SrpHomeListingModel?>) {
        // Null homes are dropped; an empty list leaves the card and shownItem as they were and
        // tells no one.
        val homes = properties.filterNotNull()
        val first = homes.firstOrNull() ?: return
        card.show(marker, homes)
        // Showing the same first home again, for example with different homes near it, redraws the
        // card but tells no listener.
        if (first.typedHomeId != shownItem?.typedHomeId) {
            shownItem = first
            listeners.toList().forEach { it.onItemChanged(first) }
        }
    }

    override val isInfoCardShown: Boolean
        get() = card.isInfoCardShown()

    override val isInfoCardExpanded: Boolean
        get() = card.isExpanded()

    /** Closes the card; its listeners hear of it when it showed a home (the map may have closed it already). */
    override fun dismissInfoCard() {
        // Read before dismissing, because the dismissal makes card.isInfoCardShown false.
        val wasShown = shownItem != null || card.isInfoCardShown()
        card.dismissInfoCard()
        if (wasShown) onDismissed()
    }

    private fun onDismissed() {
        shownItem = null
        listeners.toList().forEach { it.onDismiss() }
    }

    override fun destroy() {
        // Listeners are dropped first and hear no onDismiss for a destroy.
        listeners.clear()
        card.destroy()
    }
}
