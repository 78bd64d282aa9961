/*
 * These callbacks answer a profile save from Volley and ProfileRequest. A successful result shows
 * a short "saved" toast. An unsuccessful one shows the server's error text as a long toast, or the
 * generic server error when the server sent no text. A transport error shows the generic one, and
 * an auth failure starts LoginActivity for a result with the update request code. Apart from the
 * delegate, nothing is kept, and the delegate's context must be an Activity for the sign-in.
 */
package com.drarerio.android.delegate;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarerio.android.R;
import com.drarerio.android.activity.LoginActivity;
import com.drarerio.android.network.api.models.UserUpdateModel;
import com.drarerio.javacore.api.params.ProfileParams;
import com.drarerio.javacore.api.request.ProfileRequest;

/**
 * Tells the user whether the profile was saved; a refused token asks the user to sign in again,
 * after which the save runs again (REQUEST_CODE_UPDATE_USER_PROFILE).
 */
class ProfileSaveCallback implements Response.Listener<UserUpdateModel>, Response.ErrorListener, ProfileRequest.AuthFailureListener {

    private final UserProfileDelegate delegate;

    /** The params are those of the save that this callback answers. */
    ProfileSaveCallback(UserProfileDelegate delegate, ProfileParams params) {
        this.delegate = delegate;
    }

    @Override
    public void onResponse(UserUpdateModel result) {
        if (result.success) {
            Toast.makeText(delegate.context, R.string.user_profile_saved, Toast.LENGTH_SHORT).show();
        } else {
            // Example: success false with error null shows the server_error string.
            Toast.makeText(delegate.context, result.error != null ? result.error
                    : delegate.context.getString(R.string.server_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(delegate.context, R.string.server_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthFailure() {
        ((Activity) delegate.context).startActivityForResult(LoginActivity.createIntent(delegate.context,
                LoginActivity.LoginSource.PROFILE_VIEW), UserProfileDelegate.REQUEST_CODE_UPDATE_USER_PROFILE);
    }
}
