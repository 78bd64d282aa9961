/*
 * Returns the JSON that a response fragment holds.
 */
package com.drarerio.android.srp.savedsearches;

import com.drarerio.android.network.fragment.SavedSearchWithSearchDetailsResponseFragment;

import org.json.JSONObject;

/**
 * Takes the answer of a saved-search request out of its fragment.
 */
public class SavedSearchResponseParser {

    public JSONObject parse(SavedSearchWithSearchDetailsResponseFragment fragment) {
        // This returns the fragment's own object, so changes to the result also show in the
        // fragment.
        return fragment.json;
    }
}
