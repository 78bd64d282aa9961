/*
 * Holds the GraphQL text and parser of a mutation with no variables that resets neighborhood
 * survey answers. Data reads resetNeighborhoodSurveyResponses and wraps it, and the nested
 * fragment class reads success and message from that same object.
 */
package com.drarerio.android.network;

import org.json.JSONObject;

/**
 * Resets the neighborhood survey answers of the device's mobile profile id.
 */
public final class ResetNeighborhoodSurveyResponsesMutation {

    public static final String OPERATION = "ResetNeighborhoodSurveyResponses";
    public static final String QUERY = "mutation ResetNeighborhoodSurveyResponses"
            + " { resetNeighborhoodSurveyResponses { success message } }";

    public static class Data {
        public final ResetNeighborhoodSurveyResponses resetNeighborhoodSurveyResponses;

        public Data(JSONObject json) {
            // A missing or non-object result leaves the field null, so callers must check it
            // before reading the fragment.
            JSONObject result = json.optJSONObject("resetNeighborhoodSurveyResponses");
            resetNeighborhoodSurveyResponses = result == null ? null : new ResetNeighborhoodSurveyResponses(result);
        }
    }

    public static class ResetNeighborhoodSurveyResponses {
        public final NeighborhoodSurveyMutationResponseFragment neighborhoodSurveyMutationResponseFragment;

        ResetNeighborhoodSurveyResponses(JSONObject json) {
            neighborhoodSurveyMutationResponseFragment = new NeighborhoodSurveyMutationResponseFragment(json);
        }
    }

    public static class NeighborhoodSurveyMutationResponseFragment {
        public final boolean success;
        public final String message;

        NeighborhoodSurveyMutationResponseFragment(JSONObject json) {
            // optBoolean gives false when success is missing, so an absent flag reads as failure.
            success = json.optBoolean("success");
            // The null fallback keeps a missing message null rather than an empty string.
            message = json.optString("message", null);
        }
    }

    private ResetNeighborhoodSurveyResponsesMutation() {
    }
}
