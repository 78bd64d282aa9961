/*
 * Compares a status string with FOR_RENT or FOR_SALE, ignoring case. A null status matches
 * neither.
 */
package com.drarerio.android.utils

/** A home's listing status (FOR_SALE, FOR_RENT, …), in any case. */
object ListingStatus {
    @JvmStatic
    fun isForRent(status: String?) = "FOR_RENT".equals(status, ignoreCase = true)

    @JvmStatic
    fun isForSale(status: String?) = "FOR_SALE".equals(status, ignoreCase = true)
}
