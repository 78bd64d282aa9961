/*
 * Refreshes the fragment's search list when run, but only on tablets and only when the fragment
 * has a refresher set; otherwise it does nothing.
 */
package com.drarerio.android.fragment;

import com.drarerio.android.DrarerioApplication;

class SearchListDelayedRefresh implements Runnable {

    final SearchListFragment fragment;

    SearchListDelayedRefresh(final SearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.listRefresher != null && DrarerioApplication.getInstance().isTablet()) {
            fragment.listRefresher.refresh();
        }
    }
}
