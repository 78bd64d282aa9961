/*
 * A callback that takes the listing whose save action was triggered.
 */
package com.drarerio.android.view.helper;

import com.drarerio.javacore.model.SearchListingModel;

/**
 * Told of a home whose save button was tapped in a grid of homes.
 */
public interface ListingSaveActionListener {

    void onSaveAction(SearchListingModel listing);
}
