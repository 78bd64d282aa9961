/*
 * When a Volley request fails, empties the fragment's suggestion adapter, which then keeps only
 * the row for the device's location.
 */
package com.drarerio.android.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed suggestion request lists no suggestions; the typed text can still be searched.
 */
class SuggestionErrorListener implements Response.ErrorListener {

    private final LocationFilterFragment fragment;

    SuggestionErrorListener(LocationFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.mSuggestionAdapter.setSuggestions(null, false);
    }
}
