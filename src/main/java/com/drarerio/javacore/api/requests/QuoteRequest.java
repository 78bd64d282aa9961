/*
 * GETs one quote at the address QuoteRequestBuilder gives, fixed when the request is built and
 * sent with no auth header. It parses the JSON object into a MortgageQuote for the listener.
 */
package com.drarerio.javacore.api.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.drarerio.javacore.api.params.QuoteRequestBuilder;
import com.drarerio.javacore.model.MortgageQuote;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Fetches one mortgage quote by its id.
 */
public class QuoteRequest extends Request<MortgageQuote> {

    private final Response.Listener<MortgageQuote> listener;

    public QuoteRequest(QuoteRequestBuilder builder, Response.Listener<MortgageQuote> listener, Response.ErrorListener errorListener) {
        super(Method.GET, builder.toUrl(), errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<MortgageQuote> parseNetworkResponse(NetworkResponse response) {
        try {
            JSONObject json = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
            // A JSONException from the body or from building the quote becomes a ParseError, so
            // the listener only sees a fully built quote.
            return Response.success(new MortgageQuote(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(MortgageQuote quote) {
        // Unlike in QuoteDetailTask there is no null check here, so the listener must be set.
        listener.onResponse(quote);
    }
}
