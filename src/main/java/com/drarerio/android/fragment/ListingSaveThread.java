/*
 * Adds one listing to SavedListingManager's saved homes by its property id, on its own thread.
 */
package com.drarerio.android.fragment;

import com.drarerio.core.content.manager.syncable.SavedListingManager;
import com.drarerio.javacore.model.SearchListingModel;

/**
 * Keeps a listing put on a board among the saved homes, off the main thread.
 */
class ListingSaveThread extends Thread {

    private final SearchListingModel listing;

    ListingSaveThread(SearchListingModel listing) {
        this.listing = listing;
    }

    @Override
    public void run() {
        // A Thread can start only once, so each save needs a new instance.
        SavedListingManager.getInstance().add(listing.getPropertyId(), listing, true);
    }
}
