/*
 * One eagerly made instance holds a UUID generated when the class loads. The session id therefore
 * stays fixed for the life of the process and changes with each new process. The other methods
 * keep no state of their own: each call reads or writes the sign-in data held by UserPreferences,
 * AuthTokenProvider, UserManager and UserSession.
 */
package com.drarerio.android.core.session;

import com.drarerio.core.CoreApplication;
import com.drarerio.core.preferences.shared.UserPreferences;
import com.drarerio.core.user.UserManager;
import com.drarerio.core.user.UserSession;
import com.drarerio.kotlincore.utils.DeviceIdUtils;

import java.util.UUID;

import config.DebugFlags;

import tokens.AuthTokenProvider;

/**
 * The app's session: one id for each run of the app, sent with the requests that the server
 * groups by session (mortgage quotes), and the older screens' view of the signed-in user, kept
 * where the sign-in keeps it (auth token, signed-in state, email).
 */
public final class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private final String sessionId = UUID.randomUUID().toString();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isLoggedIn() {
        // Reads the flag from a new UserPreferences on each call, so a login or logout shows up at
        // once without any caching here.
        return new UserPreferences(CoreApplication.getInstance()).isLoggedIn();
    }

    public String getDeviceId() {
        return DeviceIdUtils.getDeviceId();
    }

    public String getUserType() {
        // Always the build's default user type from DebugFlags, whoever is signed in.
        return DebugFlags.DEFAULT_USER_TYPE;
    }

    /** The email that the user last signed in with, or null. */
    public String getLastEmail() {
        return UserManager.getInstance().getEmail();
    }

    public String getUserEmail() {
        return UserSession.getInstance().getContactEmail();
    }

    public String getUserName() {
        return UserManager.getInstance().getUser().getName();
    }

    public String getUserPhone() {
        return UserSession.getInstance().getContactPhone();
    }

    /** Signs the account in on this device with the auth token that the server gave. */
    public void login(String authToken, String accountId) {
        // The token is stored first, and then the signed-in flag that isLoggedIn reads.
        AuthTokenProvider.getInstance(CoreApplication.getInstance()).setToken(authToken);
        new UserPreferences(CoreApplication.getInstance()).setLoggedIn(true);
    }

    private SessionManager() {
    }
}
