package com.drarerio.android.core.session;

import com.drarerio.core.CoreApplication;
import com.drarerio.core.preferences.shared.UserPreferences;
import com.drarerio.core.user.UserManager;
import com.drarerio.kotlincore.utils.DeviceIdUtils;

import config.DebugFlags;

import tokens.AuthTokenProvider;

/**
 * The older screens' view of the signed-in user, kept where the sign-in keeps it (auth token,
 * signed-in state, email).
 */
public class SessionManager {

    public static SessionManager getInstance() {
        return new SessionManager();
    }

    public boolean isLoggedIn() {
        return new UserPreferences(CoreApplication.getInstance()).isLoggedIn();
    }

    public String getDeviceId() {
        return DeviceIdUtils.getDeviceId();
    }

    public String getUserType() {
        return DebugFlags.DEFAULT_USER_TYPE;
    }

    /** The email that the user last signed in with, or null. */
    public String getLastEmail() {
        return UserManager.getInstance().getEmail();
    }

    /** Signs the account in on this device with the auth token that the server gave. */
    public void login(String authToken, String accountId) {
        AuthTokenProvider.getInstance(CoreApplication.getInstance()).setToken(authToken);
        new UserPreferences(CoreApplication.getInstance()).setLoggedIn(true);
    }
}
