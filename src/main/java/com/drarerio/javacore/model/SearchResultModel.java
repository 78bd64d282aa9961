/*
 * Holds the homes a search found and turns them into one wearable DataMap: a list of each home's
 * own DataMap, under a key shared with SearchResultListModel.
 */
package com.drarerio.javacore.model;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;

/**
 * The homes that a search found, and their DataMap form for the watch (read back by
 * SearchResultListModel).
 */
public class SearchResultModel implements CoregProduct {
    /**
     * Package-private, so SearchResultListModel reads the same key this class writes.
     */
    static final String DATA_MAP_KEY_LISTINGS = "key_search_listings";

    private SearchListingModel[] searchListings;

    public SearchListingModel[] getSearchListings() {
        return searchListings;
    }

    public void setSearchListings(SearchListingModel[] searchListings) {
        this.searchListings = searchListings;
    }

    public DataMap toDataMap() {
        ArrayList<DataMap> listings = new ArrayList<>();
        // Unset listings write an empty list, so the reader finds no homes rather than a missing
        // key.
        if (searchListings != null) {
            for (SearchListingModel listing : searchListings) {
                listings.add(listing.toDataMap());
            }
        }
        DataMap dataMap = new DataMap();
        dataMap.putDataMapArrayList(DATA_MAP_KEY_LISTINGS, listings);
        return dataMap;
    }
}
