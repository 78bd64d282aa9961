/*
 * Builds a GET for saved-listing changes whose query is fixed at construction. It sends the bearer
 * token from ProfileRequest.authHeaders when sent and parses the JSON object into a
 * ListingSyncResponse for the listener. Failures reach only the error listener.
 */
package com.drarerio.javacore.api.request;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.drarerio.javacore.api.params.ListingSyncParams;
import com.drarerio.javacore.model.ListingSyncResponse;

import config.DebugFlags;


import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the mobile API (collab/v1/listings/sync) for the signed-in user's saved listings added or
 * deleted since a time.
 */
public class ListingSyncRequest extends Request<ListingSyncResponse> {

    private final Response.Listener<ListingSyncResponse> listener;

    public ListingSyncRequest(ListingSyncParams params, Response.Listener<ListingSyncResponse> listener,
            Response.ErrorListener errorListener) {
        // The last sync time goes as given in last_sync_time, and client carries the platform
        // named by the params' client info; both are read once, here.
        super(Method.GET, Uri.parse(DebugFlags.MOBILE_API_URL + "collab/v1/listings/sync").buildUpon()
                .appendQueryParameter("last_sync_time", params.getLastSyncTime())
                .appendQueryParameter("client", params.getClientInfo().getPlatform()).build().toString(), errorListener);
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() {
        return ProfileRequest.authHeaders();
    }

    @Override
    protected Response<ListingSyncResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            JSONObject json = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
            // Parsing runs on Volley's worker thread; malformed JSON becomes a ParseError for the
            // error listener instead of reaching the listener.
            return Response.success(new ListingSyncResponse(json, DebugFlags.MOBILE_API_URL), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ListingSyncResponse response) {
        listener.onResponse(response);
    }
}
