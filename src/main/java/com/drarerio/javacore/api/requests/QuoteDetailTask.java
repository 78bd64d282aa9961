/*
 * GETs the address built by QuoteDetailRequest, fixed at construction and sent with no auth
 * header. It delivers the whole JSON object answer unchanged, with no model around it.
 */
package com.drarerio.javacore.api.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.drarerio.javacore.api.params.QuoteDetailRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Asks for the details of the lender behind a quote; the server counts it as a view of the
 * quote. A null listener drops the answer.
 */
public class QuoteDetailTask extends Request<JSONObject> {

    private final Response.Listener<JSONObject> listener;

    public QuoteDetailTask(QuoteDetailRequest request, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // toUrl is read once, here, so setters called on the request afterwards have no effect.
        super(Method.GET, request.toUrl(), errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Any body that is not one JSON object, an empty body included, becomes a ParseError
            // for the error listener.
            return Response.success(new JSONObject(new String(response.data, StandardCharsets.UTF_8)),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject lender) {
        // Parsing has already happened; only the hand-off is skipped.
        if (listener != null) {
            listener.onResponse(lender);
        }
    }
}
