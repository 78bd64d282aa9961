/*
 * Holds the GraphQL text of searchHomesByDetails, which takes required search details and an
 * optional isUserLocation flag, and reads the answer through the shared search result fragment.
 */
package com.drarerio.android.network;

import com.drarerio.android.network.fragment.SearchResultFragment;

import org.json.JSONObject;

/**
 * Searches homes by search type, location and filters (with sort and page).
 */
public final class SearchHomesByDetailsQuery {

    public static final String OPERATION = "SearchHomesByDetails";
    public static final String QUERY = "query SearchHomesByDetails($searchDetails: SearchDetailsInput!, $isUserLocation: Boolean)"
            + " { searchHomesByDetails(searchDetails: $searchDetails, isUserLocation: $isUserLocation) { ...SearchResultFragment } } " + SearchResultFragment.FRAGMENT;

    public static class Data {
        public final SearchResultFragment.Result searchHomesByDetails;

        public Data(JSONObject json) {
            // Result.in is given the whole response object and the field name, rather than the
            // value of the field.
            searchHomesByDetails = SearchResultFragment.Result.in(json, "searchHomesByDetails");
        }
    }

    private SearchHomesByDetailsQuery() {
    }
}
