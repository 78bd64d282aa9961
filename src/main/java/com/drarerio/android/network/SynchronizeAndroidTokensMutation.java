/*
 * Holds the GraphQL text and parser of synchronizeAndroidTokens, which takes an optional deviceId
 * and a required installationId and token, and answers a success flag and mpid.
 */
package com.drarerio.android.network;

import org.json.JSONObject;

/**
 * Registers this install's tokens with the server, which answers with the mobile profile id.
 */
public final class SynchronizeAndroidTokensMutation {

    public static final String OPERATION = "SynchronizeAndroidTokens";
    public static final String QUERY = "mutation SynchronizeAndroidTokens($deviceId: String, $installationId: String!, $token: String!)"
            + " { synchronizeAndroidTokens(deviceId: $deviceId, installationId: $installationId, token: $token) { success mpid } }";

    public static class Data {
        public final SynchronizeAndroidTokens synchronizeAndroidTokens;

        public Data(JSONObject json) {
            JSONObject result = json.optJSONObject("synchronizeAndroidTokens");
            synchronizeAndroidTokens = result == null ? null : new SynchronizeAndroidTokens(result);
        }
    }

    public static class SynchronizeAndroidTokens {
        public final Boolean success;
        public final String mpid;

        SynchronizeAndroidTokens(JSONObject json) {
            // has() chooses between null for a missing success and the parsed flag, so callers can
            // tell an absent answer from false.
            success = json.has("success") ? json.optBoolean("success") : null;
            // mpid falls back to null when it is missing.
            mpid = json.optString("mpid", null);
        }
    }

    private SynchronizeAndroidTokensMutation() {
    }
}
