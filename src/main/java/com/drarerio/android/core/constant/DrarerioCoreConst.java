/*
 * Keeps the map key behind a getter and decides from a search result's parameters whether that
 * search was bounded only by the map's visible area.
 */
package com.drarerio.android.core.constant;

import com.drarerio.javacore.api.ListingAPIParams;
import com.drarerio.javacore.model.PropertySearchResultModel;

/**
 * Constants of the older screens.
 */
public final class DrarerioCoreConst {

    /** The key of the map service (the Maps v1 stand-in takes any). */
    private static final String MAP_API_KEY = "drarerio-map-key";

    public static String getMapApiKey() {
        return MAP_API_KEY;
    }

    /** Whether the search ran on the map's bounds: a lat/long range and no city, zip or free text. */
    public static boolean isBoundSearch(PropertySearchResultModel result) {
        // A null result or one without parameters is never a bound search; only the latitude range
        // is tested.
        ListingAPIParams params = result == null ? null : result.getParams();
        return params != null && params.getLatRange() != null && params.getCity() == null
                && params.getZip() == null && params.getFreeText() == null;
    }

    private DrarerioCoreConst() {
    }
}
