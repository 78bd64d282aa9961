/*
 * Holds the lead form query and keeps the leadForm object as raw JSON for the caller to read.
 * COMPONENT is one selection spliced in twice, so components and secondaryComponents always ask
 * for the same fields. The url variable is required.
 */
package com.drarerio.android.network;

import org.json.JSONObject;

/**
 * The layout of a home's lead form, by the form's URL: its kind, words, contact, fields and the
 * kinds of lead it offers. An unknown home has none (null).
 */
public final class LeadFormQuery {

    public static final String OPERATION = "LeadForm";
    /**
     * Changing COMPONENT changes both selections at once.
     */
    private static final String COMPONENT = "{ type componentId label placeholder defaultValue optional inputType validationRule"
            + " formatHint hint description note hasTimePicker options { label value } }";
    public static final String QUERY = "query LeadForm($url: String!) { leadForm(url: $url) { type title headerText callToAction"
            + " message submitConfirmation contact { name email phone } contactShown options components " + COMPONENT
            + " secondaryComponents " + COMPONENT + " } }";

    public static class Data {
        /** Null when the home has no lead form. */
        public final JSONObject leadForm;

        public Data(JSONObject json) {
            leadForm = json.optJSONObject("leadForm");
        }
    }

    private LeadFormQuery() {
    }
}
