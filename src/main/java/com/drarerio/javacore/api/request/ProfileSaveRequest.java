/*
 * POSTs the profile fields as a JSON body. The shared ProfileRequest logic adds the token, parses
 * the answer into a UserUpdateModel and routes auth failures.
 */
package com.drarerio.javacore.api.request;

import com.android.volley.Response;
import com.drarerio.android.network.api.models.UserUpdateModel;
import com.drarerio.javacore.api.params.ProfileParams;

import java.nio.charset.StandardCharsets;

/**
 * Saves the signed-in user's profile fields (user/v2/update).
 */
public class ProfileSaveRequest extends ProfileRequest<UserUpdateModel> {

    private final ProfileParams params;

    public ProfileSaveRequest(ProfileParams params, Response.Listener<UserUpdateModel> listener,
            Response.ErrorListener errorListener, AuthFailureListener authFailureListener) {
        super(Method.POST, "user/v2/update", listener, errorListener, authFailureListener);
        this.params = params;
    }

    @Override
    UserUpdateModel newModel() {
        return new UserUpdateModel();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // Serialized when Volley sends, not at construction, so fields set on params before then
        // are included; the content type above declares the body as UTF-8 JSON.
        return params.toJson().toString().getBytes(StandardCharsets.UTF_8);
    }
}
