/*
 * Holds no state: getInstance makes a new object each time, and every method reads through
 * UserManager or the CoreApplication instance. The token, email and login state come from
 * UserManager, so UserManager.init must have run first. The contact phone is read from
 * "user_preferences", while the client and session ids live in a separate "user_session" file.
 */
package com.drarerio.core.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerio.core.CoreApplication;

/**
 * How the signed-in user signed in, the contact details that the lead forms send (the email
 * of the sign-in, the phone kept in the "user_preferences" preferences), and the session with the
 * server: the user's token and the client and session ids that the server gives the device.
 */
public class UserSession {

    public static UserSession getInstance() {
        return new UserSession();
    }

    /** True for a user who signed in through Facebook or Google, who has no password here. */
    public boolean isSocialAccount() {
        // The "email" fallback counts a user with no stored auth type as not social. Any stored
        // value other than "email" counts as social.
        String authType = UserManager.getAuthType(CoreApplication.getInstance(), "email");
        return !"email".equals(authType);
    }

    public String getContactEmail() {
        return UserManager.getInstance().getEmail();
    }

    public String getContactPhone() {
        return preferences().getString("contact_phone", null);
    }

    public String getUserToken() {
        return UserManager.getInstance().getUserToken();
    }

    public String getClientId() {
        return session().getString("client_id", null);
    }

    public void setClientId(String clientId) {
        session().edit().putString("client_id", clientId).apply();
    }

    public void setSessionId(String sessionId) {
        session().edit().putString("session_id", sessionId).apply();
    }

    public boolean isLoggedIn() {
        return UserManager.getInstance().isLoggedIn();
    }

    /**
     * Looked up on each call, so the class holds no reference to a context.
     */
    private static SharedPreferences session() {
        return CoreApplication.getInstance().getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    private static SharedPreferences preferences() {
        return CoreApplication.getInstance().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
    }
}
