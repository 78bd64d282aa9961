/*
 * Uses the same JSON POST, parsing and delivery as LoginTask; only the endpoint differs, so the
 * answer is an AuthResponse just as a login's is.
 */
package com.drarerio.javacore.api.requests;

import com.android.volley.Response;
import com.drarerio.javacore.api.params.AccountRequest;
import com.drarerio.javacore.model.AuthResponse;

/**
 * Creates an account on the mobile API (user/v4/create) and signs it in.
 */
public class RegisterTask extends LoginTask {

    public RegisterTask(AccountRequest accountRequest, Response.Listener<AuthResponse> listener, Response.ErrorListener errorListener) {
        super("user/v4/create", accountRequest, listener, errorListener);
    }
}
