/*
 * Builds a NewUserSearchResultModel from a JSON response with org.json and maps the search details
 * of each entry with Gson.
 */
package com.drarerio.android.srp.savedsearches;

import com.drarerio.android.network.api.models.MetaDataModel;
import com.drarerio.android.network.api.models.search.NewUserSearchResultModel;
import com.drarerio.android.network.api.models.search.SavedSearchModel;
import com.drarerio.android.network.api.models.search.SearchFilters;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the result model from a saved-search answer: its meta and its searches (null when the
 * answer has no list of searches).
 */
public final class SavedSearchResultExtractor {

    public static NewUserSearchResultModel extract(JSONObject response) {
        // optJSONObject and optJSONArray return null when the key is missing or holds another
        // type.
        JSONObject meta = response.optJSONObject("meta");
        JSONArray searches = response.optJSONArray("searches");
        // Without a searches array the list stays null, while an empty array gives an empty list.
        List<SavedSearchModel> models = null;
        if (searches != null) {
            models = new ArrayList<>();
            for (int i = 0; i < searches.length(); i++) {
                JSONObject search = searches.optJSONObject(i);
                SavedSearchModel model = new SavedSearchModel();
                // The null fallback makes a missing key read as null rather than as an empty
                // string.
                model.setUrl(search.optString("url", null));
                model.setName(search.optString("name", null));
                model.setSearchIdentifier(search.optString("searchIdentifier", null));
                JSONObject details = search.optJSONObject("searchDetails");
                if (details != null) {
                    // When an entry has no details, its filters stay unset.
                    model.setFilters(new Gson().fromJson(details.toString(), SearchFilters.class));
                }
                models.add(model);
            }
        }
        // A missing meta gives a default MetaDataModel.
        return new NewUserSearchResultModel(meta == null ? new MetaDataModel() : new MetaDataModel(meta), models);
    }

    private SavedSearchResultExtractor() {
    }
}
