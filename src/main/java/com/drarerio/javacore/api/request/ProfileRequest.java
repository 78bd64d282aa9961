/*
 * Base for profile requests: subclasses give the method, the path and an empty model through
 * newModel. This class sends the bearer token, fills the model from the JSON answer and sorts
 * failures. An AuthFailureError goes only to the AuthFailureListener, and the error listener is
 * not called for it. Every other error takes Volley's normal path to the error listener.
 */
package com.drarerio.javacore.api.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.drarerio.android.network.api.models.JsonModel;
import com.drarerio.core.CoreApplication;

import config.DebugFlags;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tokens.AuthTokenProvider;

/**
 * A request of the signed-in user's profile on the mobile API, sent with the user's auth token. An
 * answer that refuses the token goes to the AuthFailureListener, so that the user signs in again.
 */
public abstract class ProfileRequest<T extends JsonModel> extends Request<T> {

    /** Told when the server no longer accepts the user's token. */
    public interface AuthFailureListener {
        void onAuthFailure();
    }

    private final Response.Listener<T> listener;
    private final AuthFailureListener authFailureListener;

    ProfileRequest(int method, String path, Response.Listener<T> listener, Response.ErrorListener errorListener,
            AuthFailureListener authFailureListener) {
        super(method, DebugFlags.MOBILE_API_URL + path, errorListener);
        this.listener = listener;
        this.authFailureListener = authFailureListener;
    }

    /**
     * Called once per parse on the worker thread; it must return a new, empty model for parseJson
     * to fill.
     */
    abstract T newModel();

    @Override
    public Map<String, String> getHeaders() {
        return authHeaders();
    }

    /** The signed-in user's token, which the API replacement keeps each user's data by. */
    static Map<String, String> authHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Read on every call, so a token renewed before sending is the one used.
        String token = AuthTokenProvider.getInstance(CoreApplication.getInstance()).getToken();
        if (token != null) {
            // Example: the token "abc" gives the header "Authorization: Bearer abc".
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            T model = newModel();
            // A JSONException from the body or from parseJson turns into a ParseError.
            model.parseJson(new JSONObject(new String(response.data, StandardCharsets.UTF_8)));
            return Response.success(model, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T model) {
        listener.onResponse(model);
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error instanceof AuthFailureError) {
            // This listener must be set whenever the server can refuse the token, because the
            // error listener is skipped for this case.
            authFailureListener.onAuthFailure();
        } else {
            super.deliverError(error);
        }
    }
}
