/*
 * Separates auth failures that need a new login from all other errors.
 */
package com.drarerio.android.network;

import com.drarerio.android.network.exceptions.AuthFailureException;

/**
 * Receives the outcome of a request on the main thread.
 */
public interface Callback<T> {

    void onResponse(T response);

    void onError(Throwable throwable);

    void onAuthErrorRequiringLogin(AuthFailureException exception);
}
