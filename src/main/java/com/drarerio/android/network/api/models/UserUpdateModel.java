package com.drarerio.android.network.api.models;

import org.json.JSONObject;

/**
 * The answer of the mobile API's user update (user/v2/update): whether it succeeded.
 */
public class UserUpdateModel implements JsonModel {

    public boolean success;

    @Override
    public void parseJson(JSONObject jsonObject) {
        JSONObject response = jsonObject.optJSONObject("response");
        success = response != null && response.optInt("success") == 1;
    }
}
