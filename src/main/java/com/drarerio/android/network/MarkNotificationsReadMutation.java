/*
 * Holds the mutation and parses its answer. Data keeps the markNotificationsRead object, or null
 * when it is missing, and MarkNotificationsRead reads the success flag and the count. The ids list
 * and each id in it are required.
 */
package com.drarerio.android.network;

import org.json.JSONObject;

/**
 * Marks the user's notifications with the given ids as read; the server answers how many it
 * marked.
 */
public final class MarkNotificationsReadMutation {

    public static final String OPERATION = "MarkNotificationsRead";
    public static final String QUERY = "mutation MarkNotificationsRead($ids: [String!]!)"
            + " { markNotificationsRead(ids: $ids) { success markedCount } }";

    public static class Data {
        public final MarkNotificationsRead markNotificationsRead;

        public Data(JSONObject json) {
            JSONObject result = json.optJSONObject("markNotificationsRead");
            markNotificationsRead = result == null ? null : new MarkNotificationsRead(result);
        }
    }

    public static class MarkNotificationsRead {
        public final boolean success;
        public final int markedCount;

        /**
         * Missing values read as false and 0, so a zero count alone does not tell an empty result
         * from a missing field.
         */
        MarkNotificationsRead(JSONObject json) {
            success = json.optBoolean("success");
            markedCount = json.optInt("markedCount");
        }
    }

    private MarkNotificationsReadMutation() {
    }
}
