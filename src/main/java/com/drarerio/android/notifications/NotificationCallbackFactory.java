/*
 * Hands out callbacks whose only effect is a log line under the "Notifications" tag: debug for
 * success, warnings with the throwable for failures and auth errors. Nothing is rethrown and an
 * auth failure prompts no sign-in, so the caller never learns the outcome.
 */
package com.drarerio.android.notifications;

import android.util.Log;

import com.drarerio.android.network.Callback;
import com.drarerio.android.network.exceptions.AuthFailureException;

/**
 * Callbacks for the notification requests that the screens fire and forget (such as marking a
 * notification read): the outcome is only logged.
 */
public final class NotificationCallbackFactory {
    private static final String TAG = "Notifications";

    private NotificationCallbackFactory() {
    }

    public static <T> Callback<T> create() {
        // A new instance on every call; the response value itself is never read.
        return new Callback<T>() {
            @Override
            public void onResponse(T response) {
                Log.d(TAG, "notification request done");
            }

            @Override
            public void onError(Throwable throwable) {
                Log.w(TAG, "notification request failed", throwable);
            }

            @Override
            public void onAuthErrorRequiringLogin(AuthFailureException exception) {
                Log.w(TAG, "notification request needs a signed-in user", exception);
            }
        };
    }
}
