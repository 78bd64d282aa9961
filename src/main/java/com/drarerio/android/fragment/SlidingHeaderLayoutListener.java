/*
 * Listens to the header's layout and sets the suggestion list's top padding to the header's
 * height; a header laid out from 0 to 120 gives 120.
 */
package com.drarerio.android.fragment;

import android.view.View;

/**
 * Starts the list below the index type header, as tall as the header is laid out.
 */
class SlidingHeaderLayoutListener implements View.OnLayoutChangeListener {

    private final LocationFilterFragment fragment;

    SlidingHeaderLayoutListener(LocationFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View header, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        View list = fragment.mSuggestionList;
        // The padding changes only when the height differs; the left, right and bottom padding are
        // kept.
        if (list.getPaddingTop() != bottom - top) {
            list.setPadding(list.getPaddingLeft(), bottom - top, list.getPaddingRight(), list.getPaddingBottom());
        }
    }
}
