package com.drarerio.android.searches

import com.drarerio.android.DrarerioApplication

/**
 * The app's search store, over the application's preferences.
 */
fun createSearchPersistentStore(): SearchPersistentStore = SearchPersistentStore(DrarerioApplication.getInstance())
