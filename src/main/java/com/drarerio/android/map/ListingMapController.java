package com.drarerio.android.map;

import com.drarerio.javacore.model.SearchListingModel;

/**
 * Draws homes on a map and tells its listener of the home chosen there.
 */
public class ListingMapController {

    /** Told of a home chosen on the map, and of a home whose details are asked for. */
    public interface CustomMapListener {
        void onListingSelected(SearchListingModel model);

        void onListingDetailsRequested(SearchListingModel model);
    }
}
