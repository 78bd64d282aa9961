/*
 * On a click, sends a reset-password request for the profile's email and the user's auth type,
 * then shows the outcome in a long toast. The toast shows the server's error message when the
 * mapped response has one, otherwise the sent message. A failed call, or one that needs a new
 * login, shows the generic server error.
 */
package com.drarerio.android.delegate;

import android.view.View;
import android.widget.Toast;

import com.drarerio.android.R;
import com.drarerio.android.network.Callback;
import com.drarerio.android.network.ResetPasswordMutation;
import com.drarerio.android.network.api.graphql.services.UserServiceKt;
import com.drarerio.android.network.api.params.ResetPasswordInput;
import com.drarerio.android.network.api.params.UserStatusTypeParamsKt;
import com.drarerio.android.network.exceptions.AuthFailureException;
import com.drarerio.core.user.UserManager;

import mapper.ResetPasswordResponseMapper;

/**
 * Changes the password of the profile's user: the server mails a link to set a new one.
 */
class ChangePasswordClickListener implements View.OnClickListener {

    private final UserProfileDelegate delegate;

    ChangePasswordClickListener(UserProfileDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        // A missing profile model and a null email both become an empty string, so the request is
        // still sent.
        String email = delegate.profileModel == null ? "" : delegate.profileModel.email;
        ResetPasswordInput input = new ResetPasswordInput(email == null ? "" : email,
                UserStatusTypeParamsKt.toUserStatusType(UserManager.getAuthType(delegate.context, null)));
        UserServiceKt.resetPassword(input).enqueue(new Callback<ResetPasswordMutation.Data>() {
            @Override
            public void onResponse(ResetPasswordMutation.Data data) {
                String error = new ResetPasswordResponseMapper().map(data).getErrorMessage();
                // A null error message from the mapper counts as success.
                show(error == null ? delegate.context.getString(R.string.my_drarerio_password_sent) : error);
            }

            @Override
            public void onError(Throwable throwable) {
                show(delegate.context.getString(R.string.server_error));
            }

            @Override
            public void onAuthErrorRequiringLogin(AuthFailureException exception) {
                // An auth failure is shown like any other error; the user is not sent to log in.
                onError(exception);
            }
        });
    }

    private void show(String message) {
        Toast.makeText(delegate.context, message, Toast.LENGTH_LONG).show();
    }
}
