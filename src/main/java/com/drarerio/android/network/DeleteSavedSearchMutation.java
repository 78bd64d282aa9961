/*
 * Holds the mutation text and parses its answer. Data reads the deleteSavedSearch object, which is
 * null when the answer lacks it, and DeleteSavedSearch reads the success flag. Both variables are
 * nullable, so either one can be sent alone.
 */
package com.drarerio.android.network;

import org.json.JSONObject;

/**
 * Deletes a saved search, named by its URL or its id.
 */
public final class DeleteSavedSearchMutation {

    public static final String OPERATION = "DeleteSavedSearch";
    public static final String QUERY = "mutation DeleteSavedSearch($url: String, $searchIdentifier: String)"
            + " { deleteSavedSearch(url: $url, searchIdentifier: $searchIdentifier) { success } }";

    public static class Data {
        public final DeleteSavedSearch deleteSavedSearch;

        public Data(JSONObject json) {
            JSONObject result = json.optJSONObject("deleteSavedSearch");
            deleteSavedSearch = result == null ? null : new DeleteSavedSearch(result);
        }
    }

    public static class DeleteSavedSearch {
        public final boolean success;

        DeleteSavedSearch(JSONObject json) {
            // A missing flag reads as false.
            success = json.optBoolean("success");
        }
    }

    private DeleteSavedSearchMutation() {
    }
}
