/*
 * Reads a mortgage quote answer's tracking id and optional error code; subclasses reuse it either
 * by parsing the same JSON or by copying another answer.
 */
package com.drarerio.javacore.model;

import org.json.JSONObject;

/**
 * An answer of the mortgage quote service: its tracking id and, when the request was refused, the
 * error (2003 invalid zip code, 2006 no rates shown in that place, 0 nothing found).
 */
public class QuoteResponse {

    private final String trackingId;
    private final Error error;

    public QuoteResponse(JSONObject json) {
        // "" rather than null when the key is missing.
        trackingId = json.optString("trackingId");
        JSONObject errorJson = json.optJSONObject("error");
        // No "error" object gives a null error; an error object without "code" gives code 0.
        error = errorJson == null ? null : new Error(errorJson.optInt("code"));
    }

    /**
     * Shares the other answer's Error instance, which cannot change.
     */
    protected QuoteResponse(QuoteResponse other) {
        trackingId = other.trackingId;
        error = other.error;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public Error getError() {
        return error;
    }

    public static class Error {
        private final int code;

        public Error(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
