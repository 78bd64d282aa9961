package com.drarerio.android.network.fragment;

import org.json.JSONObject;

/**
 * The server's answer about saved searches: its meta (status code) and the saved searches, each
 * with its URL, name, id and search details.
 */
public class SavedSearchWithSearchDetailsResponseFragment {

    public static final String FRAGMENT = "fragment SavedSearchWithSearchDetailsResponseFragment on SavedSearchResponse"
            + " { meta { statusCode } searches { url name searchIdentifier searchDetails { ...SearchDetailsFragment } } } "
            + SearchDetailsFragment.FRAGMENT;

    public final JSONObject json;

    public SavedSearchWithSearchDetailsResponseFragment(JSONObject json) {
        this.json = json;
    }
}
