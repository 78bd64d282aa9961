/*
 * When run, finds the fragment in wear_fragment_container and gives it the results only if it is a
 * SearchResultsFragment. Results that arrive while a listing or another screen is shown are
 * dropped.
 */
package com.drarerio.android;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drarerio.android.fragment.SearchResultsFragment;
import com.drarerio.javacore.model.SearchResultListModel;

/**
 * Hands search results to the results screen shown.
 */
final class ShowSearchResultsRunnable implements Runnable {
    private final WearActivity activity;
    private final FragmentManager fragmentManager;
    private final SearchResultListModel results;

    ShowSearchResultsRunnable(WearActivity activity, FragmentManager fragmentManager, SearchResultListModel results) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.results = results;
    }

    @Override
    public void run() {
        // The lookup happens at run time, not at construction, because the shown fragment can
        // change between posting and running.
        Fragment fragment = fragmentManager.findFragmentById(R.id.wear_fragment_container);
        // instanceof is false for null as well, so an empty container is also skipped.
        if (fragment instanceof SearchResultsFragment) {
            ((SearchResultsFragment) fragment).setSearchResults(results);
        }
    }
}
