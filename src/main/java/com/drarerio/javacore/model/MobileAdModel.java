/*
 * Reads one agent ad from JSON in the constructor, keeping its text fields and wrapping the
 * "tracking" object in a SearchListingModel.LogEventModel that holds the events to log.
 */
package com.drarerio.javacore.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An agent's ad: the agent, the messages of the full and folded banner, the thumbnail's path,
 * the ad page's URL and the events to log.
 */
public class MobileAdModel {

    private final String agentName;
    private final String agentPhone;
    private final String message;
    private final String foldedMessage;
    private final String thumbnailPath;
    private final String url;
    private final SearchListingModel.LogEventModel tracking;

    public MobileAdModel(JSONObject json) throws JSONException {
        // Each text field is null when its key is missing, so an ad may lack any of them.
        agentName = json.optString("agent_name", null);
        agentPhone = json.optString("agent_phone", null);
        message = json.optString("message", null);
        foldedMessage = json.optString("folded_message", null);
        thumbnailPath = json.optString("thumbnail_path", null);
        url = json.optString("url", null);
        // getJSONObject throws JSONException when "tracking" is missing or is not an object, so an
        // ad without tracking fails to build instead of getting null.
        tracking = new SearchListingModel.LogEventModel(json.getJSONObject("tracking"));
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAgentPhone() {
        return agentPhone;
    }

    public String getMessage() {
        return message;
    }

    public String getFoldedMessage() {
        return foldedMessage;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getUrl() {
        return url;
    }

    public SearchListingModel.LogEventModel getTracking() {
        return tracking;
    }
}
