/*
 * Passes a response fragment to a new parser and returns its JSON.
 */
package com.drarerio.android.srp.savedsearches;

import com.drarerio.android.network.fragment.SavedSearchWithSearchDetailsResponseFragment;

import org.json.JSONObject;

/**
 * Takes the answer of a save or update of a search out of its fragment.
 */
public class SavedSearchRequestBuilder {

    /**
     * A new parser is made on every call.
     */
    public JSONObject build(SavedSearchWithSearchDetailsResponseFragment fragment) {
        return new SavedSearchResponseParser().parse(fragment);
    }
}
