/*
 * parseJson fills the lead id and message from the nested result object; without that object, both
 * stay null.
 */
package com.drarerio.android.network.api.models;

import org.json.JSONObject;

/**
 * The answer to a mortgage lead sent to a lender: the lead's id and the message to show.
 */
public class MortgageLeadModel implements JsonModel {

    private String leadId;
    private String message;

    @Override
    public void parseJson(JSONObject json) {
        JSONObject result = json.optJSONObject("result");
        if (result != null) {
            // Inside result, a missing key gives an empty string, e.g.
            // {"result":{"message":"Sent"}} leaves leadId empty.
            leadId = result.optString("lead_id");
            message = result.optString("message");
        }
    }

    public String getLeadId() {
        return leadId;
    }

    public String getMessage() {
        return message;
    }
}
