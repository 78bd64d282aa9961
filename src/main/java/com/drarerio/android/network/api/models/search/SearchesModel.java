/*
 * Keeps the raw result array without parsing the searches.
 */
package com.drarerio.android.network.api.models.search;

import com.drarerio.android.network.api.models.JsonModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer of the mobile API's saved searches (user/v2/searches): the searches' JSON.
 */
public class SearchesModel implements JsonModel {

    public JSONArray searches;

    @Override
    public void parseJson(JSONObject jsonObject) {
        // A missing or non-array result key leaves searches null.
        searches = jsonObject.optJSONArray("result");
    }
}
