/*
 * parseJson reads success and the first error message from the nested response object.
 */
package com.drarerio.android.network.api.models;

import org.json.JSONObject;

/**
 * The answer of the mobile API's user update (user/v2/update): whether it succeeded, else the
 * server's message.
 */
public class UserUpdateModel implements JsonModel {

    public boolean success;
    public String error;

    @Override
    public void parseJson(JSONObject jsonObject) {
        JSONObject response = jsonObject.optJSONObject("response");
        success = response != null && response.optInt("success") == 1;
        JSONObject errors = response == null ? null : response.optJSONObject("error");
        // The key itself is dropped, e.g. {"email":"Taken"} gives "Taken"; no response, or an
        // empty error object, gives null.
        error = errors == null || !errors.keys().hasNext() ? null : errors.optString(errors.keys().next());
    }
}
