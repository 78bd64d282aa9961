/*
 * Extends IOException so IOException handlers catch it; both constructors set one fixed message,
 * and the second also keeps the cause.
 */
package com.drarerio.android.network.exceptions;

import java.io.IOException;

/**
 * A request failed because the device has no network connection.
 */
public class NoConnectionException extends IOException {

    public NoConnectionException() {
        super("No network connection");
    }

    public NoConnectionException(Throwable cause) {
        super("No network connection", cause);
    }
}
