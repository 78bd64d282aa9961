/*
 * A list item marked as showing a home's card.
 */
package com.drarerio.android.srp.propertycard

/**
 * An item of the list that shows a home's property card.
 */
interface SrpPropertyCardItem : PropertyCardItem {
    val typedHomeId: String
}
