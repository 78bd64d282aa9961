/*
 * Draws the card in the map's own info window. show maps the first home through PropertyCardMapper
 * into title and snippet and remembers the marker, and the other methods act on that marker. A map
 * click, a dismissal or destroy forgets it, after which isInfoCardShown is false and resume does
 * nothing.
 */
package com.drarerio.android.srp.map.infocard

import android.content.Context
import com.drarerio.android.R
import com.drarerio.android.srp.data.SrpHomeListingModel
import com.drarerio.android.srp.map.MapListenerRegistry
import com.google.android.gms.maps.model.Marker
import mapper.PropertyCardMapper

/**
 * Shows the tapped home in the marker's info window: its price as the title and its address as
 * the snippet (the number of homes when several are shown).
 */
class MapInfoCardView(
    private val context: Context,
    private val listenerRegistry: MapListenerRegistry,
) : MarkerInfoCard {
    private val mapper = PropertyCardMapper()
    private var marker: Marker? = null

    init {
        // The map closes an info window on a tap elsewhere; the card then forgets its marker.
        listenerRegistry.addMapClickListener { marker = null }
    }

    override fun show(marker: Marker, homes: List<SrpHomeListingModel>) {
        val home = homes.firstOrNull() ?: return
        val card = mapper.map(context.resources, home)
        // Only one window is open at a time: the previous marker's window is hidden unless it is
        // the same marker.
        this.marker?.takeIf { it != marker }?.hideInfoWindow()
        marker.title = card.price.ifEmpty { card.address }
        marker.snippet = if (homes.size > 1) {
            context.resources.getQuantityString(R.plurals.srp_map_homes_count, homes.size, homes.size)
        } else {
            // With one home, an address of 12 Oak St and an empty cityStateZip give just 12 Oak
            // St, with no trailing comma.
            listOf(card.address, card.cityStateZip).filter { it.isNotEmpty() }.joinToString(", ")
        }
        marker.showInfoWindow()
        this.marker = marker
    }

    override fun dismissInfoCard() {
        marker?.hideInfoWindow()
        marker = null
    }

    override fun isInfoCardShown(): Boolean = marker?.isInfoWindowShown == true

    /**
     * Always false, even when the snippet counts several homes.
     */
    override fun isExpanded(): Boolean = false

    override fun resume() {
        marker?.showInfoWindow()
    }

    override fun destroy() {
        marker = null
        // The card destroys the registry it was given, so its map click listener goes with it.
        listenerRegistry.destroy()
    }
}
