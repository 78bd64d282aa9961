/*
 * Sends a device's push registration as a form POST to the base URL plus the joined path segments,
 * with no auth header. The URL is fixed when the request is built, while the form fields are read
 * when it is sent. The answer's meta object and optional session id become a RegisterResponse for
 * the listener.
 */
package com.drarerio.javacore.api.request;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.drarerio.javacore.api.params.RegisterParams;
import com.drarerio.javacore.model.MetaDataModel;
import com.drarerio.javacore.model.RegisterResponse;

import config.DebugFlags;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the device's push registration to the mobile API (a form POST to the params' path) and
 * answers with the server's meta (_status code, clientId) and session id.
 */
public class RegisterDeviceRequest extends Request<RegisterResponse> {

    private final RegisterParams params;
    private final Response.Listener<RegisterResponse> listener;
    private Priority priority = Priority.NORMAL;

    public RegisterDeviceRequest(RegisterParams params, Response.Listener<RegisterResponse> listener,
            Response.ErrorListener errorListener) {
        // The path is joined once, here, so paths added later are ignored. ["a","b"] gives base +
        // "a/b", and an empty list leaves the base URL alone.
        super(Method.POST, DebugFlags.MOBILE_API_URL + TextUtils.join("/", params.getPaths()), errorListener);
        this.params = params;
        this.listener = listener;
    }

    /**
     * Volley orders its queue by priority when a request is added, so set this before adding the
     * request.
     */
    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    protected Map<String, String> getParams() {
        // Returns the live map, read when the body is built; RegisterParams has already left out
        // null values.
        return params.getFields();
    }

    @Override
    protected Response<RegisterResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            JSONObject json = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
            // "meta" must be an object or the whole parse fails as a ParseError; a missing
            // sessionId gives null instead.
            RegisterResponse result = new RegisterResponse(new MetaDataModel(json.getJSONObject("meta")),
                    json.optString("sessionId", null));
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(RegisterResponse response) {
        listener.onResponse(response);
    }
}
