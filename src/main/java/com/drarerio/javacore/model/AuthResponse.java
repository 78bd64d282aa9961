/*
 * Reads a sign-in or registration answer once, in the constructor: the access token from "token",
 * and the account id and first error message, which it wraps in a MapSearchCriteria.
 */
package com.drarerio.javacore.model;

import org.json.JSONObject;

/**
 * The answer to a sign-in or registration: the auth token, and the account (its id, or the
 * server's error message).
 */
public class AuthResponse {

    private final String authToken;
    private final MapSearchCriteria criteria;

    public AuthResponse(JSONObject json) {
        JSONObject token = json.optJSONObject("token");
        // Null when "token" or its "accessToken" is missing.
        authToken = token == null ? null : token.optString("accessToken", null);
        JSONObject response = json.optJSONObject("response");
        JSONObject error = response == null ? null : response.optJSONObject("error");
        // Takes the value under whichever key the error object yields first, e.g.
        // {"email":"taken"} gives "taken"; a missing or empty error object gives null.
        String errorMessage = error == null || !error.keys().hasNext() ? null : error.optString(error.keys().next());
        criteria = new MapSearchCriteria(json.optString("userId", null), errorMessage);
    }

    public String getAuthToken() {
        return authToken;
    }

    public MapSearchCriteria getCriteria() {
        return criteria;
    }
}
