/*
 * A static entry point that hands the parsing of a response to SavedSearchResultExtractor.
 */
package com.drarerio.android.srp.savedsearches;

import com.drarerio.android.network.api.models.search.NewUserSearchResultModel;

import org.json.JSONObject;

/**
 * Maps the answer of a save or update of a search to the result model.
 */
public final class SavedSearchModelMapper {

    public static NewUserSearchResultModel map(JSONObject response) {
        return SavedSearchResultExtractor.extract(response);
    }

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private SavedSearchModelMapper() {
    }
}
