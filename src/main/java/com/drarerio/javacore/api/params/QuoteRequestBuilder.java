/*
 * Holds a quote id and a session id and turns them into the GET address that QuoteRequest fetches.
 */
package com.drarerio.javacore.api.params;

import android.net.Uri;

/**
 * Builds the address of one quote, by its id, in the session that asked for it.
 */
public class QuoteRequestBuilder {

    private String quoteId;
    private String sessionId;

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The address is rebuilt from the current fields on each call, with quoteId first and then
     * sessionId.
     */
    public String toUrl() {
        return Uri.parse(MortgageQuoteRequest.apiUrl("quote")).buildUpon().appendQueryParameter("quoteId", quoteId)
                .appendQueryParameter("sessionId", sessionId).toString();
    }
}
