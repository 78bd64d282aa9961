/*
 * Handles only IME_ACTION_DONE. It takes the text from the start that findNextTokenStart gives for
 * the end of the field, trims it, and then either shows the invalid-email error or inserts a chip
 * at that start.
 */
package com.drarerio.android.ui;

import android.util.Patterns;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's Done turns the recipient being typed into a chip, or shows the field's error
 * when it is no email address.
 */
class EditorActionListener implements TextView.OnEditorActionListener {

    private final RecipientEditText editText;

    EditorActionListener(RecipientEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            // Returning false leaves other actions to the default handling.
            return false;
        }
        final CharSequence text = editText.getText();
        final int start = RecipientEditText.findNextTokenStart(text, text.length());
        final String email = text.toString().substring(start).trim();
        if (email.length() == 0) {
            // An empty entry isn't consumed, so Done falls through to the default handling.
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            editText.showInvalidEmailError();
        } else {
            // The chip's label is the text before the @, which the pattern match guarantees is
            // there.
            editText.insertChip(start, email, email.substring(0, email.indexOf('@')));
        }
        return true;
    }
}
