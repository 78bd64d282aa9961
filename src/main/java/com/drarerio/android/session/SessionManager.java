/*
 * Every call builds a new UserSession over the application instance; the private constructor
 * leaves only the static method.
 */
package com.drarerio.android.session;

import com.drarerio.core.CoreApplication;

/**
 * Hands out the user's session.
 */
public final class SessionManager {

    public static UserSession getSession() {
        return new UserSession(CoreApplication.getInstance());
    }

    private SessionManager() {
    }
}
