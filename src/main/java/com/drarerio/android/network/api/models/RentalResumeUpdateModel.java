/*
 * parseJson reads the nested response object; with none, success is false and both error fields
 * stay null.
 */
package com.drarerio.android.network.api.models;

import org.json.JSONObject;

/**
 * The answer to a rental résumé update: success, or the field that was refused and why.
 */
public class RentalResumeUpdateModel implements JsonModel {

    private boolean success;
    private String errorField;
    private String errorMessage;

    @Override
    public void parseJson(JSONObject jsonObject) {
        JSONObject response = jsonObject.optJSONObject("response");
        // Only a success value of exactly 1 counts; a missing key reads as 0.
        success = response != null && response.optInt("success") == 1;
        JSONObject error = response == null ? null : response.optJSONObject("error");
        if (error != null && error.keys().hasNext()) {
            // Only the first key that the error object yields is kept, e.g. {"phone":"Invalid"}
            // gives the field phone and the message Invalid.
            errorField = error.keys().next();
            errorMessage = error.optString(errorField);
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorField() {
        return errorField;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
