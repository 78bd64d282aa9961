/*
 * Holds the GraphQL text and parser of saveSearchBySearchDetails, which takes a required url and
 * optional search details. Data wraps the result object and passes it unchanged to the shared
 * saved-search fragment parser, the same one the remove and update mutations use.
 */
package com.drarerio.android.network;

import com.drarerio.android.network.fragment.SavedSearchWithSearchDetailsResponseFragment;

import org.json.JSONObject;

/**
 * Saves the search at a URL with its details; the server answers with the saved search.
 */
public final class SaveSearchBySearchDetailsMutation {

    public static final String OPERATION = "SaveSearchBySearchDetails";
    /**
     * The definition of the spread fragment is concatenated after the operation so that the
     * document is complete, and a space separates the two.
     */
    public static final String QUERY = "mutation SaveSearchBySearchDetails($url: String!, $searchDetails: SearchDetailsInput)"
            + " { saveSearchBySearchDetails(url: $url, searchDetails: $searchDetails) { ...SavedSearchWithSearchDetailsResponseFragment } } "
            + SavedSearchWithSearchDetailsResponseFragment.FRAGMENT;

    public static class Data {
        public final SaveSearchBySearchDetails saveSearchBySearchDetails;

        public Data(JSONObject json) {
            // A missing or non-object result leaves the field null.
            JSONObject result = json.optJSONObject("saveSearchBySearchDetails");
            saveSearchBySearchDetails = result == null ? null : new SaveSearchBySearchDetails(result);
        }
    }

    public static class SaveSearchBySearchDetails {
        public final SavedSearchWithSearchDetailsResponseFragment savedSearchWithSearchDetailsResponseFragment;

        SaveSearchBySearchDetails(JSONObject json) {
            savedSearchWithSearchDetailsResponseFragment = new SavedSearchWithSearchDetailsResponseFragment(json);
        }
    }

    private SaveSearchBySearchDetailsMutation() {
    }
}
