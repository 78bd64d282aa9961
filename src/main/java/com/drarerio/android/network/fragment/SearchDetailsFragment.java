/*
 * Reads the search type as text and keeps location and filters as raw JSON objects, each null when
 * missing, so they can be passed on unchanged.
 */
package com.drarerio.android.network.fragment;

import org.json.JSONObject;

/**
 * The details a search ran with, as the server resolved them: search type, location and filters
 * (with sort and page), in the shape the search-by-details operation takes.
 */
public class SearchDetailsFragment {

    public static final String FRAGMENT = "fragment SearchDetailsFragment on SearchDetails"
            + " { searchType location filters }";

    public final String searchType;
    public final JSONObject location;
    public final JSONObject filters;

    public SearchDetailsFragment(JSONObject json) {
        searchType = json.optString("searchType", null);
        // optJSONObject also yields null when the field is present but not an object.
        location = json.optJSONObject("location");
        filters = json.optJSONObject("filters");
    }
}
