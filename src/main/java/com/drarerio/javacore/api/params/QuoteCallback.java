/*
 * Holds the request that a quote answer belongs to; the field is final and set once.
 */
package com.drarerio.javacore.api.params;

/**
 * Stands for one sent quote request, so that a listener can tell which request an answer is for.
 */
public final class QuoteCallback {

    public final MortgageQuoteRequest request;

    public QuoteCallback(MortgageQuoteRequest request) {
        this.request = request;
    }
}
