/*
 * Holds the GraphQL text of searchHomesByEncodedHash, which takes a required encoded hash and a
 * required search type plus optional filters, and reads the answer through the shared search
 * result fragment.
 */
package com.drarerio.android.network;

import com.drarerio.android.network.fragment.SearchResultFragment;

import org.json.JSONObject;

/**
 * Searches homes in the location an autocomplete suggestion's encoded hash names.
 */
public final class SearchHomesByEncodedHashQuery {

    public static final String OPERATION = "SearchHomesByEncodedHash";
    /**
     * The fragment definition follows the operation because GraphQL requires every spread fragment
     * to be defined in the same document.
     */
    public static final String QUERY = "query SearchHomesByEncodedHash($encodedHash: String!, $searchType: SearchType!, $filters: FiltersInput)"
            + " { searchHomesByEncodedHash(encodedHash: $encodedHash, searchType: $searchType, filters: $filters) { ...SearchResultFragment } } " + SearchResultFragment.FRAGMENT;

    public static class Data {
        public final SearchResultFragment.Result searchHomesByEncodedHash;

        public Data(JSONObject json) {
            searchHomesByEncodedHash = SearchResultFragment.Result.in(json, "searchHomesByEncodedHash");
        }
    }

    private SearchHomesByEncodedHashQuery() {
    }
}
