/*
 * Holds the GraphQL text and parser of updateSaveSearch, which requires savedSearchId and takes
 * optional searchId, title and frequency as strings. Data wraps the result and passes it to the
 * shared saved-search fragment parser.
 */
package com.drarerio.android.network;

import com.drarerio.android.network.fragment.SavedSearchWithSearchDetailsResponseFragment;

import org.json.JSONObject;

/**
 * Renames a saved search and sets how often it notifies; the server answers with the saved search.
 */
public final class UpdateSaveSearchMutation {

    public static final String OPERATION = "UpdateSaveSearch";
    /**
     * frequency is declared as a String, so the service sends the frequency's name text, not the
     * object itself.
     */
    public static final String QUERY = "mutation UpdateSaveSearch($savedSearchId: String!, $searchId: String, $title: String, $frequency: String)"
            + " { updateSaveSearch(savedSearchId: $savedSearchId, searchId: $searchId, title: $title, frequency: $frequency) { ...SavedSearchWithSearchDetailsResponseFragment } } "
            + SavedSearchWithSearchDetailsResponseFragment.FRAGMENT;

    public static class Data {
        public final UpdateSaveSearch updateSaveSearch;

        public Data(JSONObject json) {
            JSONObject result = json.optJSONObject("updateSaveSearch");
            // A missing or non-object result leaves updateSaveSearch null.
            updateSaveSearch = result == null ? null : new UpdateSaveSearch(result);
        }
    }

    public static class UpdateSaveSearch {
        public final SavedSearchWithSearchDetailsResponseFragment savedSearchWithSearchDetailsResponseFragment;

        UpdateSaveSearch(JSONObject json) {
            savedSearchWithSearchDetailsResponseFragment = new SavedSearchWithSearchDetailsResponseFragment(json);
        }
    }

    private UpdateSaveSearchMutation() {
    }
}
