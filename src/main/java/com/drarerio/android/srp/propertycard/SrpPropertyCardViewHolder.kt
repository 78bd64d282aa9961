/*
 * Binds search-results list items into a full-width property card with no padding. Each bind casts
 * the item to PropertyCardListingItem, so any other item type throws, and it attaches a new
 * PropertyCardPopupMenu tied to this holder.
 */
package com.drarerio.android.srp.propertycard

import android.view.ViewGroup
import com.drarerio.android.propertycard.CardLayout
import com.drarerio.android.propertycard.PropertyCardPresenter
import com.drarerio.android.propertycard.PropertyCardViewHolder
import com.drarerio.android.srp.list.ListItemBinder

open class SrpPropertyCardViewHolder(parent: ViewGroup, presenter: PropertyCardPresenter, position: Int = -1) :
    PropertyCardViewHolder(parent, presenter, layout = CardLayout.FULL_WITH_NO_PADDING, trackingPosition = position),
    ListItemBinder
{
    override fun bindItem(item: PropertyCardItem)
    {
        bind(item as PropertyCardListingItem, PropertyCardPopupMenu(this))
    }
}
