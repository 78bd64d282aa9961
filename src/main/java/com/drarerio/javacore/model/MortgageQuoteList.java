/*
 * Wraps the quote list of one mortgage answer: QuoteResponse reads the tracking id and error, and
 * this class reads the "quotes" array.
 */
package com.drarerio.javacore.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The quotes that answer one mortgage quote request.
 */
public class MortgageQuoteList extends QuoteResponse {

    private final MortgageQuote[] quotes;

    public MortgageQuoteList(JSONObject json) {
        super(json);
        JSONArray array = json.optJSONArray("quotes");
        // A missing "quotes" array gives zero quotes, not null.
        quotes = new MortgageQuote[array == null ? 0 : array.length()];
        for (int i = 0; i < quotes.length; i++) {
            quotes[i] = new MortgageQuote(array.optJSONObject(i));
        }
    }

    /** The same answer with other quotes (a narrowed or re-sorted list). */
    public MortgageQuoteList(MortgageQuoteList list, MortgageQuote[] quotes) {
        // Copies the tracking id and error of the given list; the new array is kept as passed, not
        // copied.
        super(list);
        this.quotes = quotes;
    }

    public MortgageQuote[] getQuotes() {
        return quotes;
    }
}
