/*
 * Hands the trimmed search text to the picker's submitLocation on an IME search action or a
 * hardware enter press.
 */
package com.drarerio.android.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search (or enter) key searches the typed text as it is.
 */
class EditorActionListener implements TextView.OnEditorActionListener {

    private final LocationFilterFragment fragment;

    EditorActionListener(LocationFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter counts only on key down, so one press submits once; IME actions may arrive with a
        // null event.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
        String text = view.getText().toString().trim();
        if ((actionId == EditorInfo.IME_ACTION_SEARCH || enter) && !text.isEmpty()) {
            fragment.submitLocation(text);
            return true;
        }
        // Blank text or any other key returns false, leaving the key to the field.
        return false;
    }
}
