package com.drarerio.core.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerio.core.CoreApplication;
import com.drarerio.core.user.UserManager;

/**
 * The session with the server: the signed-in user's token and the client and session ids that the
 * server gives the device.
 */
public final class UserSession {

    private final SharedPreferences preferences;

    private UserSession() {
        preferences = CoreApplication.getInstance().getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public static UserSession getInstance() {
        return new UserSession();
    }

    public String getUserToken() {
        return UserManager.getInstance().getUserToken();
    }

    public String getClientId() {
        return preferences.getString("client_id", null);
    }

    public void setClientId(String clientId) {
        preferences.edit().putString("client_id", clientId).apply();
    }

    public void setSessionId(String sessionId) {
        preferences.edit().putString("session_id", sessionId).apply();
    }
}
