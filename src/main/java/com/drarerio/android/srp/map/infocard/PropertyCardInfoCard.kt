/*
 * Builds the cards again on each show: the old view holders are recycled and removed, then
 * PropertyCardPresenter makes one holder per home, which is bound and added to the row. homes is
 * the only state the other methods read, so it decides whether the card counts as shown and
 * whether resume shows the panel.
 */
package com.drarerio.android.srp.map.infocard

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.drarerio.android.R
import com.drarerio.android.propertycard.PropertyCardPresenter
import com.drarerio.android.propertycard.PropertyCardViewHolder
import com.drarerio.android.srp.data.SrpHomeListingModel
import com.drarerio.android.srp.propertycard.PropertyCardListingItem
import com.google.android.gms.maps.model.Marker

/**
 * Shows the homes of a tapped marker as property cards in a row over the bottom of the map (the
 * tapped home first, then the ones near it).
 */
class PropertyCardInfoCard(
    private val fragment: Fragment,
    private val propertyCardPresenter: PropertyCardPresenter,
) : MarkerInfoCard {
    private var homes: List<SrpHomeListingModel> = emptyList()
    private val holders = mutableListOf<PropertyCardViewHolder>()

    /**
     * Looked up on every use, so it is null whenever the fragment has no view, and then no call
     * touches the views.
     */
    private val cardRow: ViewGroup?
        get() = fragment.view?.findViewById(R.id.fragment_srp_map_info_card)

    private val cardPanel: View?
        get() = fragment.view?.findViewById(R.id.fragment_srp_map_info_card_panel)

    override fun show(marker: Marker, homes: List<SrpHomeListingModel>) {
        // With no view, show returns before homes is set, so the earlier homes stay recorded.
        val row = cardRow ?: return
        this.homes = homes
        removeCards(row)
        homes.forEach { home ->
            val holder = propertyCardPresenter.createViewHolder(row)
            holder.bind(PropertyCardListingItem(home))
            row.addView(holder.itemView)
            holders.add(holder)
        }
        // An empty list would still show the panel, with no cards and isInfoCardShown false;
        // InfoCardHolder never passes one.
        cardPanel?.visibility = View.VISIBLE
    }

    override fun dismissInfoCard() {
        homes = emptyList()
        cardRow?.let { removeCards(it) }
        cardPanel?.visibility = View.GONE
    }

    override fun isInfoCardShown(): Boolean = homes.isNotEmpty()

    override fun isExpanded(): Boolean = true

    override fun resume() {
        cardPanel?.visibility = if (homes.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun destroy() {
        dismissInfoCard()
    }

    private fun removeCards(row: ViewGroup) {
        holders.forEach { it.recycle() }
        holders.clear()
        row.removeAllViews()
    }
}
