/*
 * Hands the places from a successful Volley response to the fragment's suggestion adapter, which
 * replaces the old ones; a null list shows none.
 */
package com.drarerio.android.fragment;

import com.android.volley.Response;

import java.util.List;

/**
 * Lists the places suggested for the typed text.
 */
class SuggestionResponseListener implements Response.Listener<List<String>> {

    private final LocationFilterFragment fragment;

    SuggestionResponseListener(LocationFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(List<String> places) {
        fragment.mSuggestionAdapter.setSuggestions(places, false);
    }
}
