/*
 * Holds the GraphQL text of searchHomesByUrl, whose one required variable is the url path, and
 * reads the answer through the shared search result fragment under that field name.
 */
package com.drarerio.android.network;

import com.drarerio.android.network.fragment.SearchResultFragment;

import org.json.JSONObject;

/**
 * Searches homes by a search URL path such as /for_sale/CA/San_Francisco/.
 */
public final class SearchHomesByUrlQuery {

    public static final String OPERATION = "SearchHomesByUrl";
    /**
     * Only the path is sent, because this query has no search type or filters variables.
     */
    public static final String QUERY = "query SearchHomesByUrl($url: String!)"
            + " { searchHomesByUrl(url: $url) { ...SearchResultFragment } } " + SearchResultFragment.FRAGMENT;

    public static class Data {
        public final SearchResultFragment.Result searchHomesByUrl;

        public Data(JSONObject json) {
            searchHomesByUrl = SearchResultFragment.Result.in(json, "searchHomesByUrl");
        }
    }

    private SearchHomesByUrlQuery() {
    }
}
