/*
 * POSTs the account request as a JSON body, with no auth header, and parses the answer into an
 * AuthResponse for the listener. The package-private constructor lets RegisterTask reuse the body,
 * parsing and delivery with another path.
 */
package com.drarerio.javacore.api.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.drarerio.javacore.api.params.AccountRequest;
import com.drarerio.javacore.model.AuthResponse;

import config.DebugFlags;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs an account in on the mobile API (user/v3/login); the answer carries the auth token or the
 * server's error.
 */
public class LoginTask extends Request<AuthResponse> {

    private final AccountRequest accountRequest;
    private final Response.Listener<AuthResponse> listener;

    public LoginTask(AccountRequest accountRequest, Response.Listener<AuthResponse> listener, Response.ErrorListener errorListener) {
        this("user/v3/login", accountRequest, listener, errorListener);
    }

    /**
     * The path is relative and is appended to the mobile API base URL.
     */
    LoginTask(String path, AccountRequest accountRequest, Response.Listener<AuthResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.POST, DebugFlags.MOBILE_API_URL + path, errorListener);
        this.accountRequest = accountRequest;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // Serialized when Volley sends, so the account request's state at that moment is what goes
        // out.
        return accountRequest.toJson().toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<AuthResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // Only answers that Volley counts as successful reach here, and other statuses go to
            // the error listener. A body that is not a JSON object becomes a ParseError.
            return Response.success(new AuthResponse(new JSONObject(new String(response.data, StandardCharsets.UTF_8))),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(AuthResponse response) {
        listener.onResponse(response);
    }
}
