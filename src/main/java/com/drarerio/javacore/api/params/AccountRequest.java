/*
 * Builds a request body by writing each setter's value straight into one JSONObject. Setting a key
 * again replaces its value. toJson returns that same object, not a copy, so later setter calls
 * change it too.
 */
package com.drarerio.javacore.api.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sign-in or registration sent to the mobile API: an email and password, or a Facebook token.
 */
public class AccountRequest {

    private final JSONObject values = new JSONObject();

    public void setEmail(String email) {
        put("email", email);
    }

    public void setPassword(String password) {
        put("password", password);
    }

    public void setClientId(String clientId) {
        put("clientId", clientId);
    }

    public void setNewAccount(boolean newAccount) {
        put("newAccount", newAccount);
    }

    public void setDeviceId(String deviceId) {
        put("deviceId", deviceId);
    }

    public void setFacebookToken(String facebookToken) {
        put("facebookToken", facebookToken);
    }

    public void setFacebookAppId(String facebookAppId) {
        put("facebookAppId", facebookAppId);
    }

    public JSONObject toJson() {
        return values;
    }

    private void put(String key, Object value) {
        try {
            // org.json's put with a null value removes the key instead of storing null, so a null
            // email or token is left out of the body.
            values.put(key, value);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so the setters need no throws
            // clause.
            throw new IllegalArgumentException(e);
        }
    }
}
