/*
 * Eager singleton with no state; getPlatform always returns "android".
 */
package com.drarerio.javacore.common;

/**
 * The client that sends a request: the Android app.
 */
public final class ClientInfo {

    private static final ClientInfo INSTANCE = new ClientInfo();

    private ClientInfo() {
    }

    public static ClientInfo getInstance() {
        return INSTANCE;
    }

    public String getPlatform() {
        return "android";
    }
}
