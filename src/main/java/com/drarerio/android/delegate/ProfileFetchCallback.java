/*
 * These three callbacks answer a profile load from Volley and ProfileRequest, and each one acts on
 * the shared UserProfileDelegate. A good answer is stored on the delegate and then shown. A
 * network or server error only shows a long toast and leaves the stored model as it was. An auth
 * failure starts LoginActivity for a result, using the load's request code, so the delegate's
 * context must be an Activity.
 */
package com.drarerio.android.delegate;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarerio.android.R;
import com.drarerio.android.activity.LoginActivity;
import com.drarerio.android.network.api.models.ProfileModel;
import com.drarerio.javacore.api.request.ProfileRequest;

/**
 * Shows the loaded profile; a refused token asks the user to sign in again, after which the
 * profile loads again (REQUEST_CODE_LOAD_USER_PROFILE).
 */
class ProfileFetchCallback implements Response.Listener<ProfileModel>, Response.ErrorListener, ProfileRequest.AuthFailureListener {

    private final UserProfileDelegate delegate;

    ProfileFetchCallback(UserProfileDelegate delegate, byte unused) {
        this.delegate = delegate;
    }

    @Override
    public void onResponse(ProfileModel profile) {
        // The model is stored first, so the delegate already holds the model that showProfile
        // draws.
        delegate.profileModel = profile;
        delegate.showProfile(profile);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        android.widget.Toast.makeText(delegate.context, R.string.server_error, android.widget.Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthFailure() {
        ((Activity) delegate.context).startActivityForResult(LoginActivity.createIntent(delegate.context,
                LoginActivity.LoginSource.PROFILE_VIEW), UserProfileDelegate.REQUEST_CODE_LOAD_USER_PROFILE);
    }
}
