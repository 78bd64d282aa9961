package com.drarerio.android.savedhomes

/**
 * A home the user saved, by typed home id.
 */
class SavedHome(val typedHomeId: String)
