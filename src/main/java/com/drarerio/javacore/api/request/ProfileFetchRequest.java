/*
 * GETs the profile. The shared ProfileRequest logic sends the token, fills the fresh ProfileModel
 * that newModel gives from the answer, and routes auth failures.
 */
package com.drarerio.javacore.api.request;

import com.android.volley.Response;
import com.drarerio.android.network.api.models.ProfileModel;
import com.drarerio.javacore.api.params.ProfileParams;

/**
 * Loads the signed-in user's profile (user/v3/profile).
 */
public class ProfileFetchRequest extends ProfileRequest<ProfileModel> {

    public ProfileFetchRequest(ProfileParams params, Response.Listener<ProfileModel> listener,
            Response.ErrorListener errorListener, AuthFailureListener authFailureListener) {
        super(Method.GET, "user/v3/profile", listener, errorListener, authFailureListener);
    }

    @Override
    ProfileModel newModel() {
        return new ProfileModel();
    }
}
