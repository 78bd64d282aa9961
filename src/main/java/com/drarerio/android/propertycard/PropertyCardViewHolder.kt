/*
 * Binds one home to the property_card layout and sends its taps to a PropertyCardPresenter. The
 * views are looked up once at construction, and the layout variant is applied at the same time.
 * Each bind maps the listing through the presenter's mapper, refreshes the text and photo, and
 * clears any fading left from an earlier home. It also replaces the click listeners, so they
 * always act on the home just bound.
 */
package com.drarerio.android.propertycard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarerio.android.R
import com.drarerio.android.glide.ListingImageLoader
import com.drarerio.android.srp.propertycard.PropertyCardItem
import com.drarerio.android.srp.propertycard.PropertyCardListingItem

/**
 * Shows one home as a property card: its photo, price, beds, baths and size, and address. A tap
 * opens the home; the overflow button opens the card's menu, the contact button the home's lead
 * form.
 *
 * [trackingPosition] goes with the analytics of card taps: the number of homes of the search the
 * card belongs to, or -1 when none is known.
 */
abstract class PropertyCardViewHolder(
    parent: ViewGroup,
    val presenter: PropertyCardPresenter,
    layout: CardLayout = CardLayout.FULL,
    private val trackingPosition: Int = -1
) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.property_card, parent, false)), PropertyIdHolder {

    /**
     * Each of these ids must exist in property_card. A missing view makes findViewById give null,
     * which fails the non-null property at construction.
     */
    private val photo: ImageView = itemView.findViewById(R.id.property_card_photo)
    private val price: TextView = itemView.findViewById(R.id.property_card_price)
    private val facts: TextView = itemView.findViewById(R.id.property_card_facts)
    private val address: TextView = itemView.findViewById(R.id.property_card_address)
    private val cityStateZip: TextView = itemView.findViewById(R.id.property_card_city)

    /** The overflow button that opens the card's menu. */
    val menuButton: View = itemView.findViewById(R.id.property_card_menu)

    /** The home on the card; null until bound. */
    var item: PropertyCardListingItem? = null
        private set

    init {
        applyLayout(layout)
    }

    override fun getPropertyId(): String? = item?.listing?.homeId

    private fun applyLayout(layout: CardLayout) {
        val res = itemView.resources
        when (layout) {
            CardLayout.FULL -> {
                val padding = res.getDimensionPixelSize(R.dimen.space_level_2)
                itemView.setPadding(padding, padding, padding, padding)
            }
            CardLayout.FULL_WITH_NO_PADDING -> itemView.setPadding(0, 0, 0, 0)
            // CAROUSEL sets a fixed width and keeps the layout's own padding. layoutParams is
            // non-null here because the card was inflated against its parent. Reassigning the
            // params makes the view lay out again with the new width.
            CardLayout.CAROUSEL -> itemView.layoutParams = itemView.layoutParams.apply {
                width = res.getDimensionPixelSize(R.dimen.property_card_carousel_width)
            }
        }
    }

    fun bind(item: PropertyCardItem) {
        bindItem(item)
    }

    /** Shows [item]; subclasses pick the menu of their cards. */
    abstract fun bindItem(item: PropertyCardItem)

    /** Shows the home of [item], with [menu] behind the overflow button. */
    fun bind(item: PropertyCardListingItem, menu: PropertyCardMenu) {
        this.item = item
        val card = presenter.mapper.map(itemView.resources, item.listing)
        price.text = card.price
        facts.text = card.facts
        // An empty facts line is set to GONE so it takes no space; a later bind that has facts
        // shows the line again.
        facts.visibility = if (card.facts.isEmpty()) View.GONE else View.VISIBLE
        address.text = card.address
        cityStateZip.text = card.cityStateZip
        ListingImageLoader.load(photo, card.photoUrl)
        // A reused holder may still be faded from a home hidden earlier, so every bind starts
        // fully opaque.
        setHidden(false)

        itemView.setOnClickListener {
            // The position is read at tap time. It is RecyclerView.NO_POSITION when the holder is
            // no longer in the adapter.
            presenter.onCardClicked(item, bindingAdapterPosition, trackingPosition)
        }
        menuButton.setOnClickListener { menu.show(it) }
        itemView.findViewById<View>(R.id.property_card_contact).setOnClickListener {
            // The card must be attached directly to a RecyclerView when it is tapped; otherwise
            // the cast throws.
            presenter.onContactClicked(item, itemView.parent as RecyclerView)
        }
    }

    /** A hidden home's card is shown faded. */
    fun setHidden(hidden: Boolean) {
        itemView.alpha = if (hidden) HIDDEN_ALPHA else 1f
    }

    /** The card left the screen: its photo stops loading. */
    fun recycle() {
        ListingImageLoader.cancel(photo)
    }

    private companion object {
        /**
         * A hidden card is drawn at 40 percent opacity, and setHidden(false) restores 1.
         */
        const val HIDDEN_ALPHA = 0.4f
    }
}
