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
        public final Result searchHomesByFreeText;

        public Data(JSONObject json) {
            JSONObject result = json.optJSONObject("searchHomesByFreeText");
            searchHomesByFreeText = result == null ? null : new Result(result);
        }
    }

    public static class Result {
        public final SearchResultFragment searchResultFragment;

        Result(JSONObject json) {
            searchResultFragment = new SearchResultFragment(json);
        }
    }

    private SearchHomesByFreeTextQuery() {
    }
}
