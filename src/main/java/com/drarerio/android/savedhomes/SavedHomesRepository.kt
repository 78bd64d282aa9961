/*
 * A thin layer over SavedListingManager. By default it uses the manager's shared instance, and a
 * caller can pass another.
 */
package com.drarerio.android.savedhomes

import com.drarerio.core.content.manager.syncable.SavedListingManager

/**
 * Saves and unsaves homes through the app's [SavedListingManager].
 */
class SavedHomesRepository(private val savedListingManager: SavedListingManager = SavedListingManager.getInstance()) {

    /** Unsaves [home]; [notify] says whether observers of saved homes hear of it. */
    fun remove(home: SavedHome, notify: Boolean) {
        savedListingManager.remove(home.typedHomeId, notify)
    }
}
