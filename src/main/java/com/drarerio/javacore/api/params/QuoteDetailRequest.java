/*
 * Holds the three values of a lender lookup and turns them into a GET address on the "lender"
 * endpoint. QuoteDetailTask calls toUrl once, when it is built.
 */
package com.drarerio.javacore.api.params;

import android.net.Uri;

/**
 * A request for the details of the lender behind a quote, for the credit rating that was quoted.
 */
public class QuoteDetailRequest {

    private String creditRating;
    private String vendorId;
    private String lenderId;

    public void setCreditRating(String creditRating) {
        this.creditRating = creditRating;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public void setLenderId(String lenderId) {
        this.lenderId = lenderId;
    }

    /**
     * Builds a fresh address from the current fields on each call, adding lenderId, vendorId, then
     * creditRating as encoded query parameters.
     */
    public String toUrl() {
        return Uri.parse(MortgageQuoteRequest.apiUrl("lender")).buildUpon().appendQueryParameter("lenderId", lenderId)
                .appendQueryParameter("vendorId", vendorId).appendQueryParameter("creditRating", creditRating).toString();
    }
}
