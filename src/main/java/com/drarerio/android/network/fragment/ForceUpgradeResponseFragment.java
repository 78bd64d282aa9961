/*
 * Reads a force-upgrade answer from JSON into final fields, with one nested Message per entry of
 * messages. Status.in finds the answer under a named field of a query's data and wraps it.
 */
package com.drarerio.android.network.fragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of a force-upgrade answer: status, whether back is disabled, title and messages.
 */
public class ForceUpgradeResponseFragment {

    /**
     * GraphQL fragment text that a query includes so the server returns exactly the fields the
     * constructor reads.
     */
    public static final String FRAGMENT = "fragment ForceUpgradeResponseFragment on ForceUpgradeResponse"
            + " { status backDisabled title messages { title message } }";

    public static class Message {
        public final String title;
        public final String message;

        Message(JSONObject json) {
            title = json.optString("title", null);
            message = json.optString("message", null);
        }
    }

    /** A force-upgrade query's status field, read as this fragment. */
    public static final class Status {
        public final ForceUpgradeResponseFragment forceUpgradeResponseFragment;

        private Status(JSONObject json) {
            forceUpgradeResponseFragment = new ForceUpgradeResponseFragment(json);
        }

        /** The status in data's field name; null when the field is missing. */
        public static Status in(JSONObject data, String name) {
            // optJSONObject also gives null when the field is present but not an object, so that
            // case returns null too.
            JSONObject status = data.optJSONObject(name);
            return status == null ? null : new Status(status);
        }
    }

    public final String status;
    public final boolean backDisabled;
    public final String title;
    public final List<Message> messages = new ArrayList<>();

    public ForceUpgradeResponseFragment(JSONObject json) {
        status = json.optString("status", null);
        // False when the field is missing or not a boolean.
        backDisabled = json.optBoolean("backDisabled");
        title = json.optString("title", null);
        // Appends each entry of messages as a Message; a missing array leaves the list empty.
        JsonLists.addObjects(json, "messages", messages, Message::new);
    }
}
