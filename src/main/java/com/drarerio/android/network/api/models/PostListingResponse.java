/*
 * parseJson fills the status and the form URL; getStatus stays null when the answer has no status
 * object.
 */
package com.drarerio.android.network.api.models;

import org.json.JSONObject;

/**
 * The answer to whether the user may post a listing: a status code (0 allowed, 2001 not signed
 * in) and the URL of the posting form.
 */
public class PostListingResponse implements JsonModel {

    public static class Status {
        private int code;

        public int getCode() {
            return code;
        }
    }

    private Status status;
    private String url;

    @Override
    public void parseJson(JSONObject jsonObject) {
        JSONObject statusObject = jsonObject.optJSONObject("status");
        if (statusObject != null) {
            status = new Status();
            // A status object without a code reads as 0, the same value as allowed.
            status.code = statusObject.optInt("code");
        }
        // A missing url key gives null rather than an empty string.
        url = jsonObject.optString("url", null);
    }

    public Status getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
