package com.drarerio.android.network.fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of a force-upgrade answer: status, whether back is disabled, title and messages.
 */
public class ForceUpgradeResponseFragment {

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

    public final String status;
    public final boolean backDisabled;
    public final String title;
    public final List<Message> messages = new ArrayList<>();

    public ForceUpgradeResponseFragment(JSONObject json) {
        status = json.optString("status", null);
        backDisabled = json.optBoolean("backDisabled");
        title = json.optString("title", null);
        JSONArray array = json.optJSONArray("messages");
        for (int i = 0; array != null && i < array.length(); i++) {
            messages.add(new Message(array.optJSONObject(i)));
        }
    }
}
