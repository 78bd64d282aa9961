/*
 * Builds a GET for collaboration changes since a time and parses the JSON into a
 * CollabSyncResponse for the listener. On failure it tells the sync callback before the usual
 * error listener. The URL is fixed at construction from SyncTimestampParams, while the bearer
 * token is read when the request is sent.
 */
package com.drarerio.javacore.api.request;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.drarerio.core.sync.CollabSyncCallback;
import com.drarerio.javacore.api.params.SyncTimestampParams;
import com.drarerio.javacore.model.collaboration.CollabSyncResponse;

import config.DebugFlags;


import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the mobile API (collab/v1/sync) for the signed-in user's boards changed since a time. A
 * failed sync is also told to the callback.
 */
public class CollabSyncRequest extends Request<CollabSyncResponse> {

    private final Response.Listener<CollabSyncResponse> listener;
    private final CollabSyncCallback callback;

    public CollabSyncRequest(SyncTimestampParams params, Response.Listener<CollabSyncResponse> listener,
            Response.ErrorListener errorListener, CollabSyncCallback callback) {
        super(Method.GET, url(params), errorListener);
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * Static because the URL must exist before the super call. Example: since 0 and no listing
     * type gives ".../collab/v1/sync?since=0"; with type "x" it adds "&listing_type=x".
     */
    private static String url(SyncTimestampParams params) {
        Uri.Builder url = Uri.parse(DebugFlags.MOBILE_API_URL + "collab/v1/sync").buildUpon()
                .appendQueryParameter("since", String.valueOf(params.getSince()));
        if (params.getListingType() != null) {
            url.appendQueryParameter("listing_type", params.getListingType());
        }
        return url.build().toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return ProfileRequest.authHeaders();
    }

    @Override
    protected Response<CollabSyncResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            JSONObject json = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
            // Runs on Volley's worker thread; malformed JSON becomes a ParseError, which then
            // passes through deliverError below.
            return Response.success(new CollabSyncResponse(json, DebugFlags.MOBILE_API_URL), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(CollabSyncResponse response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // The callback hears first, then super hands the error to the error listener, so both
        // learn of every failure, parse errors included.
        callback.onSyncFailed(error);
        super.deliverError(error);
    }
}
