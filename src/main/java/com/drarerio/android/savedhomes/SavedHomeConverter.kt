/*
 * Builds a SavedHome from a shown home's typed id only, leaving its listing status null.
 */
package com.drarerio.android.savedhomes

import fe.ImpressionEligible

/**
 * Makes the saved-home record of a shown home.
 */
object SavedHomeConverter {
    fun toSavedHome(item: ImpressionEligible): SavedHome = SavedHome(item.typedHomeId)
}
