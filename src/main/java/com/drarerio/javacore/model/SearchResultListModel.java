/*
 * Rebuilds a search's homes on the watch from the listing DataMaps that SearchResultModel writes
 * under their shared key.
 */
package com.drarerio.javacore.model;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The homes of a search on the watch, read from the DataMap that SearchResultModel writes.
 */
public class SearchResultListModel {
    private final List<SearchListingModel> listings = new ArrayList<>();

    public SearchResultListModel parse(DataMap dataMap) {
        // Cleared first, so parsing again replaces the old homes instead of adding to them.
        listings.clear();
        ArrayList<DataMap> items = dataMap == null ? null
                : dataMap.getDataMapArrayList(SearchResultModel.DATA_MAP_KEY_LISTINGS);
        // A null DataMap or a missing key leaves the list empty.
        if (items != null) {
            for (DataMap item : items) {
                listings.add(new SearchListingModel().fromDataMap(item));
            }
        }
        return this;
    }

    /**
     * Returns the live list, which a later parse clears.
     */
    public List<SearchListingModel> getListings() {
        return listings;
    }
}
