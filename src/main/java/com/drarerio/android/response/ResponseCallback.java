/*
 * Adapts the network Callback to three outcomes. A response goes to onSuccess, and a thrown error
 * goes to onFailure. An auth failure that needs a login goes to onApiError, wrapped in an
 * ApiError. Subclasses implement only the three abstract methods.
 */
package com.drarerio.android.response;

import com.drarerio.android.network.Callback;
import com.drarerio.android.network.exceptions.AuthFailureException;
import com.drarerio.android.response.error.ApiError;

/**
 * The outcome of a mobile API request in three parts: its answer, the API's refusal and a failure
 * (no answer, or an HTTP error).
 */
public abstract class ResponseCallback<T> implements Callback<T> {

    public abstract void onSuccess(T response);

    public abstract void onApiError(ApiError apiError);

    public abstract void onFailure(Throwable error);

    @Override
    public void onResponse(T response) {
        onSuccess(response);
    }

    @Override
    public void onError(Throwable throwable) {
        onFailure(throwable);
    }

    @Override
    public void onAuthErrorRequiringLogin(AuthFailureException exception) {
        onApiError(new ApiError(exception));
    }
}
