package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x (its served build needs the old android.support library,
 * which this build has not): a session that is never opened.
 */
public class Session {

    /** Hears of session state changes; this stand-in reports none. */
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }
}
