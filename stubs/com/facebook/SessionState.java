package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x session states.
 */
public enum SessionState {
    /**
     * The SDK has more states than these three, among them OPENING and CLOSED_LOGIN_FAILED.
     */
    CREATED, OPENED, CLOSED
}
