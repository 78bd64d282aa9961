/*
 * Acts on each edit of LocationFilterFragment's search field after the text has changed; the two
 * earlier hooks do nothing.
 */
package com.drarerio.android.fragment;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * As the text changes: shows the clear icon while there is text, and asks for suggestions.
 */
class SearchTextWatcher implements TextWatcher {

    private final LocationFilterFragment fragment;
    private final Drawable clearIcon;
    private final ClearTextClickListener clearListener;

    SearchTextWatcher(LocationFilterFragment fragment, Drawable clearIcon, ClearTextClickListener clearListener) {
        this.fragment = fragment;
        this.clearIcon = clearIcon;
        this.clearListener = clearListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean empty = s.length() == 0;
        // The clear icon goes in the right slot, and the touch listener is set, only while there
        // is text, so a touch on an empty field clears nothing.
        fragment.mSearchText.setCompoundDrawablesWithIntrinsicBounds(null, null, empty ? null : clearIcon, null);
        fragment.mSearchText.setOnTouchListener(empty ? null : clearListener);
        // Trimmed, so leading and trailing spaces do not change the request.
        fragment.fetchSuggestions(s.toString().trim());
    }
}
