/*
 * Creates the card holder for the map. The holder takes its layout from the presenter's config and
 * binds every item as a listing with a popup menu of its own.
 */
package com.drarerio.android.srp.propertycard

import android.view.ViewGroup
import com.drarerio.android.propertycard.PropertyCardFactory
import com.drarerio.android.propertycard.PropertyCardPresenter
import com.drarerio.android.propertycard.PropertyCardViewHolder

/**
 * Makes the property card that the search map shows for a selected home, laid out as the
 * presenter's config says.
 */
class SrpCardModuleFactory : PropertyCardFactory {
    /**
     * Each call makes a new holder, and nothing is cached.
     */
    override fun createViewHolder(parent: ViewGroup, presenter: PropertyCardPresenter): PropertyCardViewHolder =
        MapPropertyCardViewHolder(parent, presenter)

    private class MapPropertyCardViewHolder(parent: ViewGroup, presenter: PropertyCardPresenter) :
        PropertyCardViewHolder(parent, presenter, layout = presenter.config.cardLayout) {
        override fun bindItem(item: PropertyCardItem) {
            // The cast throws ClassCastException for any item that is not a
            // PropertyCardListingItem, and a new popup menu is built on every bind.
            bind(item as PropertyCardListingItem, PropertyCardPopupMenu(this))
        }
    }
}
