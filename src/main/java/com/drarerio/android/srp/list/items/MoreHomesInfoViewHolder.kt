/*
 * Shows a card offering homes of the other listing type. bind fills the title, body and button
 * text from a MoreHomesInfoItem. A button tap logs analytics for the current sale-or-rental
 * selection, then asks the ListingTypeToggleCallback to switch it.
 */
package com.drarerio.android.srp.list.items

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarerio.android.R
import com.drarerio.android.srp.list.ListAnalyticTracker
import com.drarerio.android.srp.list.ListItemBinder
import com.drarerio.android.srp.list.ListingTypeToggleCallback
import com.drarerio.android.srp.propertycard.PropertyCardItem
import com.drarerio.android.utils.inflate

class MoreHomesInfoViewHolder(parent: ViewGroup, private val listingTypeToggleCallback: ListingTypeToggleCallback, private val srpListAnalyticTracker: ListAnalyticTracker) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.srp_more_homes_info_card, false)), ListItemBinder {
    private val title: TextView = itemView.findViewById(R.id.srp_more_homes_card_title)
    private val body: TextView = itemView.findViewById(R.id.srp_more_homes_card_body)
    private val cta: Button = itemView.findViewById(R.id.srp_more_homes_card_cta)

    private fun onCtaClicked(view: View) {
        // The event is chosen before toggling, so it reflects the selection being left. Reversing
        // the order would log the other type.
        if (listingTypeToggleCallback.isForSaleSelected()) {
            srpListAnalyticTracker.trackMoreHomesForSale()
        } else {
            srpListAnalyticTracker.trackMoreHomesRental()
        }
        listingTypeToggleCallback.toggleListingType()
    }

    override fun bind(item: PropertyCardItem) {
        (item as? MoreHomesInfoItem)?.let {
            // An empty title or body hides its view instead of showing blank text.
            if (it.moreHomesModel.title.isNotEmpty()) {
                title.text = it.moreHomesModel.title
                title.visibility = View.VISIBLE
            } else {
                title.visibility = View.GONE
            }

            if (it.moreHomesModel.body.isNotEmpty()) {
                body.text = it.moreHomesModel.body
                body.visibility = View.VISIBLE
            } else {
                body.visibility = View.GONE
            }

            // An empty ctaText keeps the button's current text, whether from the layout or from an
            // earlier bind of this recycled holder.
            if (it.moreHomesModel.ctaText.isNotEmpty()) {
                cta.text = it.moreHomesModel.ctaText
            }
        }
        // The listener is set on every bind, even when the item is not a MoreHomesInfoItem.
        cta.setOnClickListener { onCtaClicked(it) }
    }
}
