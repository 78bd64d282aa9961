/*
 * Handles a tap on a listing in the search list. On tablets the fragment's detail callbacks get
 * the listing; on phones the saved search is stored off the main thread and a detail screen opens.
 * In both cases the tapped row is then marked checked.
 */
package com.drarerio.android.fragment;

import android.os.AsyncTask;

import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.activity.DetailActivity;
import com.drarerio.android.adapters.ListingAdapter;
import com.drarerio.android.core.logging.Logger;
import com.drarerio.javacore.model.SearchListingModel;

class SearchListClickListener implements ListingAdapter.ListingClickListener {

    final SearchListFragment fragment;

    SearchListClickListener(final SearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListingClicked(int position, SearchListingModel listing) {
        if(listing != null){
            if (DrarerioApplication.getInstance().isTablet()) {
                Logger.log("Tablet version so notify activity that we have property info", 0);
                fragment.detailCallbacks.onListingSelected(listing);
            } else {
                Logger.log("Phone version so send to property detail activity", 0);
                // The save runs in a background task that is not awaited, so the detail screen may
                // open before it finishes.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        DrarerioApplication application = (DrarerioApplication) fragment.context.getApplicationContext();
                        application.saveSearch(fragment.savedSearch);
                        return null;
                    }
                }.execute();
                fragment.startActivity(DetailActivity.newIntent(fragment.context, listing.getWwwUrl()));
            }

            int pos = fragment.adapter.toListPosition(position);
            // A header view takes the first list row, so the adapter-derived position moves down
            // one; for example, 3 becomes 4.
            if (fragment.headerView != null) { pos++; }
            fragment.listView.setItemChecked(pos, true);
        }
    }
}
