/*
 * Holds the GraphQL text of searchHomesByFreeText, which takes the required typed text and search
 * type plus optional filters, and reads the answer through the shared search result fragment.
 */
package com.drarerio.android.network;

import com.drarerio.android.network.fragment.SearchResultFragment;

import org.json.JSONObject;

/**
 * Searches homes in the location a typed text names.
 */
public final class SearchHomesByFreeTextQuery {

    public static final String OPERATION = "SearchHomesByFreeText";
    public static final String QUERY = "query SearchHomesByFreeText($freeText: String!, $searchType: SearchType!, $filters: FiltersInput)"
            + " { searchHomesByFreeText(freeText: $freeText, searchType: $searchType, filters: $filters) { ...SearchResultFragment } } " + SearchResultFragment.FRAGMENT;

    public static class Data {
        public final SearchResultFragment.Result searchHomesByFreeText;

        public Data(JSONObject json) {
            // This is the same lookup as the other searches: Result.in gets the response object
            // and the searchHomesByFreeText field name.
            searchHomesByFreeText = SearchResultFragment.Result.in(json, "searchHomesByFreeText");
        }
    }

    private SearchHomesByFreeTextQuery() {
    }
}
