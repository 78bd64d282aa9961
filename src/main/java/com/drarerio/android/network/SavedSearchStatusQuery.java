/*
 * Holds the GraphQL text and parser of the savedSearchStatus query for one required url. Data
 * wraps the answer, or stays null when it is missing.
 */
package com.drarerio.android.network;

import org.json.JSONObject;

/**
 * Asks whether the user saved the search at a URL, and under which id and name.
 */
public final class SavedSearchStatusQuery {

    public static final String OPERATION = "SavedSearchStatus";
    public static final String QUERY = "query SavedSearchStatus($url: String!)"
            + " { savedSearchStatus(url: $url) { isSaved searchIdentifier name } }";

    public static class Data {
        public final SavedSearchStatus savedSearchStatus;

        public Data(JSONObject json) {
            JSONObject result = json.optJSONObject("savedSearchStatus");
            savedSearchStatus = result == null ? null : new SavedSearchStatus(result);
        }
    }

    public static class SavedSearchStatus {
        public final boolean isSaved;
        public final String searchIdentifier;
        public final String name;

        SavedSearchStatus(JSONObject json) {
            // isSaved defaults to false when absent. searchIdentifier and name fall back to null
            // rather than an empty string, so a caller can tell an absent id or name from an empty
            // one.
            isSaved = json.optBoolean("isSaved");
            searchIdentifier = json.optString("searchIdentifier", null);
            name = json.optString("name", null);
        }
    }

    private SavedSearchStatusQuery() {
    }
}
