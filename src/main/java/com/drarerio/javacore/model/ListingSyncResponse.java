/*
 * Parses a sync answer in the constructor: the "meta" object into a MetaDataModel and each
 * "listings" entry into a SearchListingModel tagged with the given source.
 */
package com.drarerio.javacore.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer of a saved-listing sync: its status and time, and the listings to add or delete
 * (each with its action).
 */
public class ListingSyncResponse {

    private final MetaDataModel meta;
    private final SearchListingModel[] listings;

    public ListingSyncResponse(JSONObject json, String source) {
        // Null when the answer has no "meta" object.
        meta = json.optJSONObject("meta") == null ? null : new MetaDataModel(json.optJSONObject("meta"));
        JSONArray array = json.optJSONArray("listings");
        // A missing "listings" array gives an empty array, so the loop runs zero times and
        // getListings returns no listings rather than null.
        listings = new SearchListingModel[array == null ? 0 : array.length()];
        for (int i = 0; i < listings.length; i++) {
            listings[i] = new SearchListingModel(source, array.optJSONObject(i));
        }
    }

    public MetaDataModel getMeta() {
        return meta;
    }

    public SearchListingModel[] getListings() {
        return listings;
    }
}
