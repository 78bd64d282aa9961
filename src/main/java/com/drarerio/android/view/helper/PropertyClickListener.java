/*
 * A callback that takes the listing the user tapped.
 */
package com.drarerio.android.view.helper;

import com.drarerio.javacore.model.SearchListingModel;

/**
 * Told of a home tapped in a grid of homes.
 */
public interface PropertyClickListener {

    void onPropertyClicked(SearchListingModel listing);
}
