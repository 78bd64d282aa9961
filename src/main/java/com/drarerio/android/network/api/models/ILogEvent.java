package com.drarerio.android.network.api.models;

import org.json.JSONObject;

/**
 * One event for the event log, as the JSON the log takes.
 */
public class ILogEvent {

    private final JSONObject json;

    public ILogEvent(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
