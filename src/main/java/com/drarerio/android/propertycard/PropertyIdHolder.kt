/*
 * Lets a list find the holder that shows a given home; null means no home is bound.
 */
package com.drarerio.android.propertycard

/**
 * A view holder that shows one home, by its property id (see [notifyPropertyCardChanged]).
 */
interface PropertyIdHolder {
    fun getPropertyId(): String?
}
