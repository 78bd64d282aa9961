/*
 * Creates a list card holder for each call, handing it the parent and presenter unchanged.
 */
package com.drarerio.android.srp.propertycard

import android.view.ViewGroup
import com.drarerio.android.propertycard.PropertyCardFactory
import com.drarerio.android.propertycard.PropertyCardPresenter
import com.drarerio.android.propertycard.PropertyCardViewHolder

/**
 * Makes the property cards of the search results list.
 */
class SrpPropertyCardFactory : PropertyCardFactory {
    /**
     * No holder is reused here; recycling is left to the list.
     */
    override fun createViewHolder(parent: ViewGroup, presenter: PropertyCardPresenter): PropertyCardViewHolder =
        SrpPropertyCardViewHolder(parent, presenter)
}
