/*
 * Holds the watch's own search results until it runs, then passes them to showSearchResults.
 * SyncedSearchResultRunnable does the same for the phone's results.
 */
package com.drarerio.android;

import com.drarerio.javacore.model.SearchResultListModel;

/**
 * Shows search results found by the watch's own search.
 */
final class VolleySearchResultRunnable implements Runnable {
    private final WearActivity activity;
    private final SearchResultListModel results;

    VolleySearchResultRunnable(WearActivity activity, SearchResultListModel results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public void run() {
        activity.showSearchResults(results);
    }
}
