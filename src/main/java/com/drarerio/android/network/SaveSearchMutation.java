/*
 * Holds the GraphQL text and parser of saveSearch, which takes an optional name, a required url
 * and optional search details, and answers a success flag and an identifier.
 */
package com.drarerio.android.network;

import org.json.JSONObject;

/**
 * Saves the search at a URL under a name; the server answers with the saved search's id.
 */
public final class SaveSearchMutation {

    public static final String OPERATION = "SaveSearch";
    public static final String QUERY = "mutation SaveSearch($name: String, $url: String!, $searchDetails: SearchDetailsInput)"
            + " { saveSearch(name: $name, url: $url, searchDetails: $searchDetails) { success searchIdentifier } }";

    public static class Data {
        public final SaveSearch saveSearch;

        public Data(JSONObject json) {
            JSONObject result = json.optJSONObject("saveSearch");
            // Stays null when saveSearch is missing or is not an object.
            saveSearch = result == null ? null : new SaveSearch(result);
        }
    }

    public static class SaveSearch {
        public final boolean success;
        public final String searchIdentifier;

        SaveSearch(JSONObject json) {
            // A missing success reads as false and a missing searchIdentifier reads as null, so a
            // caller can test the flag before using the id.
            success = json.optBoolean("success");
            searchIdentifier = json.optString("searchIdentifier", null);
        }
    }

    private SaveSearchMutation() {
    }
}
