/*
 * Holds the GraphQL text and response parser of the removeSavedSearch mutation, which takes a url
 * or a savedSearchResultId, both nullable. Data reads the removeSavedSearch object and passes it
 * whole to the shared saved-search fragment parser.
 */
package com.drarerio.android.network;

import com.drarerio.android.network.fragment.SavedSearchWithSearchDetailsResponseFragment;

import org.json.JSONObject;

/**
 * Removes a saved search, named by its URL or its id; the server answers with its status.
 */
public final class RemoveSavedSearchMutation {

    public static final String OPERATION = "RemoveSavedSearch";
    /**
     * The fragment definition is appended after the operation because a GraphQL document must
     * define every fragment it spreads.
     */
    public static final String QUERY = "mutation RemoveSavedSearch($url: String, $savedSearchResultId: String)"
            + " { removeSavedSearch(url: $url, savedSearchResultId: $savedSearchResultId) { ...SavedSearchWithSearchDetailsResponseFragment } } "
            + SavedSearchWithSearchDetailsResponseFragment.FRAGMENT;

    public static class Data {
        public final RemoveSavedSearch removeSavedSearch;

        public Data(JSONObject json) {
            // optJSONObject yields null when the field is missing or is not an object, so
            // removeSavedSearch is then null.
            JSONObject result = json.optJSONObject("removeSavedSearch");
            removeSavedSearch = result == null ? null : new RemoveSavedSearch(result);
        }
    }

    public static class RemoveSavedSearch {
        public final SavedSearchWithSearchDetailsResponseFragment savedSearchResponseFragment;

        RemoveSavedSearch(JSONObject json) {
            savedSearchResponseFragment = new SavedSearchWithSearchDetailsResponseFragment(json);
        }
    }

    private RemoveSavedSearchMutation() {
    }
}
