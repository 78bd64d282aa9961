/*
 * Holds results that the phone synced until it runs, then passes them to the activity's
 * showSearchResults. VolleySearchResultRunnable makes the same call for the watch's own search.
 */
package com.drarerio.android;

import com.drarerio.javacore.model.SearchResultListModel;

/**
 * Shows search results synced by the phone.
 */
final class SyncedSearchResultRunnable implements Runnable {
    private final WearActivity activity;
    private final SearchResultListModel results;

    SyncedSearchResultRunnable(WearActivity activity, SearchResultListModel results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public void run() {
        activity.showSearchResults(results);
    }
}
