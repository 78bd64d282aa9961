/*
 * Wraps a cause and takes over its message; cause must not be null, since its message is read.
 */
package com.drarerio.android.response.error;

/**
 * A request that the mobile API refused (an answer that asks for a new sign-in).
 */
public class ApiError extends Exception {

    public ApiError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
