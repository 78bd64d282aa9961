/*
 * Clears the picker's search text when a touch is released over the touched field's end icon, and
 * leaves every other touch to the field.
 */
package com.drarerio.android.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Clears the search text when its clear icon (the text field's end drawable) is tapped.
 */
class ClearTextClickListener implements View.OnTouchListener {

    private final LocationFilterFragment fragment;

    ClearTextClickListener(LocationFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        EditText text = (EditText) view;
        // Index 2 of getCompoundDrawables is the right drawable; with width 600, right padding 20
        // and a 48-wide icon, a release at x 532 or more clears.
        if (event.getAction() == MotionEvent.ACTION_UP && text.getCompoundDrawables()[2] != null
                && event.getX() >= text.getWidth() - text.getPaddingRight() - text.getCompoundDrawables()[2].getIntrinsicWidth()) {
            fragment.mSearchText.setText("");
            return true;
        }
        return false;
    }
}
