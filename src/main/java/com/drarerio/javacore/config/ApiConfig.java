/*
 * Holds the constant ids that account requests carry; the client id is taken from
 * DebugFlags.CLIENT_KEY, and the class keeps no state and has no instances.
 */
package com.drarerio.javacore.config;

import config.DebugFlags;

/**
 * The ids that the older screens send with an account request.
 */
public final class ApiConfig {

    /** The app's client id (the build's client key). */
    public static final String CLIENT_ID = DebugFlags.CLIENT_KEY;

    /** No Facebook app is registered for this build: Facebook sign-in is a stand-in. */
    public static final String FACEBOOK_APP_ID = "";

    /** The pages that the app shows in a web view ask for no site header and footer. */
    public static final String CHROME = "0";

    /**
     * Private so no instance can be made; callers read the static fields directly.
     */
    private ApiConfig() {
    }
}
