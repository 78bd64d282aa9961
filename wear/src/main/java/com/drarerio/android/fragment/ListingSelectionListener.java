/*
 * Callback through which the results screen hands its host activity the single listing that the
 * user tapped.
 */
package com.drarerio.android.fragment;

import com.drarerio.javacore.model.SearchListingModel;

/**
 * Hears a listing chosen in the search results.
 */
public interface ListingSelectionListener {
    void onListingSelected(SearchListingModel listing);
}
