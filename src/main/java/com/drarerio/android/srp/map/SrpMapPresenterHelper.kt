/*
 * Bundles the map presenter's analytics tracker, search persistent store, map state factory and
 * saved-listing manager into one immutable value.
 */
package com.drarerio.android.srp.map

import com.drarerio.android.searches.SearchPersistentStore
import com.drarerio.android.srp.map.states.MapStateFactory
import com.drarerio.core.content.manager.syncable.SavedListingManager

data class SrpMapPresenterHelper(
    val tracker: SrpMapAnalytics,
    val searchPersistentStore: SearchPersistentStore,
    val stateFactory: MapStateFactory,
    val savedListingManager: SavedListingManager,
)
