/*
 * Handles a tap on a home in the discover grid by starting the detail activity for that listing's
 * web URL, launched from the fragment.
 */
package com.drarerio.android.fragment;

import com.drarerio.android.activity.DetailActivity;
import com.drarerio.android.view.helper.PropertyClickListener;
import com.drarerio.javacore.model.SearchListingModel;

/**
 * Opens the details of a home tapped in the discover grid.
 */
class PropertyClickHandler implements PropertyClickListener {

    private final DiscoverListFragment fragment;

    PropertyClickHandler(DiscoverListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPropertyClicked(SearchListingModel listing) {
        // The detail activity is told the home only by its web URL, so the listing's other fields
        // are not passed on.
        fragment.startActivity(DetailActivity.newIntent(fragment.getContext(), listing.getWwwUrl()));
    }
}
