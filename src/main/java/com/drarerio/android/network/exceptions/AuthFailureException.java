/*
 * ApiCall and GqlCall create this from the server's answer for onAuthErrorRequiringLogin.
 */
package com.drarerio.android.network.exceptions;

/**
 * The server refused the request's credentials; the user has to sign in again.
 */
public class AuthFailureException extends Exception {

    public AuthFailureException(String message) {
        super(message);
    }
}
