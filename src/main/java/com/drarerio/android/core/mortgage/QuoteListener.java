/*
 * Receives each outcome of a MortgageQuoteManager request on the main thread. The callback
 * argument identifies the request, and exactly one method runs per answer.
 */
package com.drarerio.android.core.mortgage;

import com.drarerio.javacore.api.params.QuoteCallback;
import com.drarerio.javacore.model.QuoteResponse;

/**
 * Hears the answers of the quote requests that MortgageQuoteManager sends, on the main thread.
 */
public interface QuoteListener {

    void onRequestComplete(QuoteCallback callback, QuoteResponse result);

    void onRequestFailed(QuoteCallback callback, Exception e);
}
