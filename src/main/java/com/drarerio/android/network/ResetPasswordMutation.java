/*
 * Holds the GraphQL text and parser of the resetPassword mutation, whose one required input object
 * is built by the caller. Data wraps the resetPassword object, or stays null when it is missing.
 */
package com.drarerio.android.network;

import org.json.JSONObject;

/**
 * Asks the server to send a password reset mail to an email; it answers success or why not.
 */
public final class ResetPasswordMutation {

    public static final String OPERATION = "ResetPassword";
    public static final String QUERY = "mutation ResetPassword($input: ResetPasswordInput!)"
            + " { resetPassword(input: $input) { success errorMessage } }";

    public static class Data {
        public final ResetPassword resetPassword;

        public Data(JSONObject json) {
            JSONObject result = json.optJSONObject("resetPassword");
            resetPassword = result == null ? null : new ResetPassword(result);
        }
    }

    public static class ResetPassword {
        public final boolean success;
        public final String errorMessage;

        ResetPassword(JSONObject json) {
            // A missing success reads as false, and through the fallback a missing errorMessage
            // stays null.
            success = json.optBoolean("success");
            errorMessage = json.optString("errorMessage", null);
        }
    }

    private ResetPasswordMutation() {
    }
}
