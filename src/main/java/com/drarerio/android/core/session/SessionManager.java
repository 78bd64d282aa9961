package com.drarerio.android.core.session;

import java.util.UUID;

/**
 * The app's session: one id for each run of the app, sent with the requests that the server
 * groups by session (mortgage quotes).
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

    private SessionManager() {
    }
}
