/*
 * Builds a GET for place suggestions from the typed text and index type, with no auth header. It
 * turns the JSON answer into a list of display names for the listener. The query is fixed when the
 * request is built, so new text needs a new request.
 */
package com.drarerio.javacore.api.request;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.drarerio.javacore.api.params.SuggestionParams;

import config.DebugFlags;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the mobile API's autocomplete (local/v4/autocomplete) for the places whose name starts
 * with the typed text, and answers with their names.
 */
public class SuggestionRequest extends Request<List<String>> {

    private final Response.Listener<List<String>> listener;

    public SuggestionRequest(SuggestionParams params, Response.Listener<List<String>> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, Uri.parse(DebugFlags.MOBILE_API_URL + "local/v4/autocomplete").buildUpon()
                .appendQueryParameter("q", params.getQuery())
                .appendQueryParameter("indexType", params.getIndexType()).build().toString(), errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<List<String>> parseNetworkResponse(NetworkResponse response) {
        try {
            // A missing or non-array "suggestions" key ends in a ParseError.
            JSONArray suggestions = new JSONObject(new String(response.data, StandardCharsets.UTF_8)).getJSONArray("suggestions");
            List<String> places = new ArrayList<>();
            // Order is kept. Example: {"suggestions":[{"displayName":"A"},{"displayName":"B"}]}
            // gives ["A","B"], and an empty array gives an empty list.
            for (int i = 0; i < suggestions.length(); i++) {
                // An entry without displayName fails the whole answer as a ParseError, so no
                // partial list is delivered.
                places.add(suggestions.getJSONObject(i).getString("displayName"));
            }
            return Response.success(places, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(List<String> places) {
        listener.onResponse(places);
    }
}
