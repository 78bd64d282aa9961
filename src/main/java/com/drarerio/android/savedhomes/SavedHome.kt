package com.drarerio.android.savedhomes

/**
 * A home the user saved, by typed home id, with its listing status when it is known.
 */
class SavedHome @JvmOverloads constructor(val typedHomeId: String, val listingStatus: String? = null)
