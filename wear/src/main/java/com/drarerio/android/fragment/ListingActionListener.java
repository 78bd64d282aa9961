/*
 * The hosting activity implements it; ListingFragment casts the activity to it when a listing's
 * button is tapped.
 */
package com.drarerio.android.fragment;

import com.drarerio.javacore.model.SearchListingModel;

/**
 * The actions of a listing on the watch, carried out on the phone.
 */
public interface ListingActionListener {
    void contactAgent(SearchListingModel listing);

    void openOnPhone(SearchListingModel listing);
}
