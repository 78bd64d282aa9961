/*
 * parseJson fills the meta data, the user response, the email and the token from a sign-in or
 * registration answer, replacing each part only when its key is present.
 */
package com.drarerio.android.network.api.models;

import com.drarerio.javacore.model.UserResponseModel;

import org.json.JSONObject;

/**
 * The answer of the mobile API's sign-in and registration: its meta data, the user's response
 * (success or the error to show), email and auth token.
 */
public class UserResultModel implements JsonModel {

    /**
     * Both start as empty objects and are only ever replaced by new non-null ones, so getMetaData
     * and getResponse never return null, even for an answer without meta or response.
     */
    private MetaDataModel metaData = new MetaDataModel();
    private UserResponseModel response = new UserResponseModel();
    private String email;
    private Token token;

    public static class Token {
        public String accessToken;
        public String refreshToken;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        JSONObject meta = jsonObject.optJSONObject("meta");
        if (meta != null) {
            metaData = new MetaDataModel(meta);
        }
        JSONObject responseObject = jsonObject.optJSONObject("response");
        if (responseObject != null) {
            response = new UserResponseModel(responseObject);
        }
        email = jsonObject.optString("email", null);
        // Unlike meta and response, token has no default: it stays null unless the answer has a
        // token object, and missing token keys give null.
        JSONObject tokenObject = jsonObject.optJSONObject("token");
        if (tokenObject != null) {
            token = new Token();
            token.accessToken = tokenObject.optString("accessToken", null);
            token.refreshToken = tokenObject.optString("refreshToken", null);
        }
    }

    public MetaDataModel getMetaData() {
        return metaData;
    }

    public UserResponseModel getResponse() {
        return response;
    }

    public String getEmail() {
        return email;
    }

    public Token getToken() {
        return token;
    }
}
