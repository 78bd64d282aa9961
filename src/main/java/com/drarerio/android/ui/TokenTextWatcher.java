/*
 * Only afterTextChanged acts, and not while the field is editing a chip or saving instance state.
 * Text that ends in a comma posts a span update for the token before it. Otherwise the trimmed
 * token from the last token start to the end goes to mOnQueryListener, when one is set and the
 * token is not blank.
 */
package com.drarerio.android.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the typing in a RecipientEditText: a comma ends a recipient, which becomes a chip; the
 * recipient being typed goes to the query listener.
 */
class TokenTextWatcher implements TextWatcher {

    private final RecipientEditText editText;

    TokenTextWatcher(RecipientEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (editText.mEditingChip || editText.mSavingInstanceState) {
            return;
        }
        if (text.length() > 0 && text.charAt(text.length() - 1) == ',') {
            // The token start is searched from the comma's index rather than from the end of the
            // text.
            editText.postSpanUpdate(text, RecipientEditText.findNextTokenStart(text, text.length() - 1));
        } else if (editText.mOnQueryListener != null) {
            final String token = text.toString().substring(RecipientEditText.findNextTokenStart(text, text.length())).trim();
            if (token.length() > 0) {
                editText.mOnQueryListener.onQuery(token);
            }
        }
    }
}
