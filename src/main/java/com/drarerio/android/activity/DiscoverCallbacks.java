/*
 * Callers pass each group's response, the key of a listing whose save state changed, and an int
 * message when a search comes back empty.
 */
package com.drarerio.android.activity;

import com.drarerio.javacore.model.DiscoverResponse;

/**
 * A view of the discover results (the grid, the map): told of a group of homes loaded, of a home
 * saved or unsaved, and of a search that found nothing.
 */
public interface DiscoverCallbacks {

    void onDiscoverGroupLoaded(DiscoverResponse response);

    void onSaveStateChanged(String listingKey);

    void showEmptyMessage(int message);
}
