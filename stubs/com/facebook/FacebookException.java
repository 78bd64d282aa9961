package com.facebook;

/**
 * Stand-in for the Facebook SDK (sign-in service, not used here): an error of a Facebook operation.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
