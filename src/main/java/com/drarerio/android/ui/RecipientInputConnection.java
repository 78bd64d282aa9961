/*
 * Wraps the keyboard's connection and intercepts deleteSurroundingText; every other call passes to
 * the wrapped connection.
 */
package com.drarerio.android.ui;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * The keyboard's connection to a RecipientEditText: deleting one character right after a chip
 * removes the whole chip (soft keyboards send no delete key).
 */
class RecipientInputConnection extends InputConnectionWrapper {

    private final RecipientEditText editText;

    RecipientInputConnection(RecipientEditText editText, InputConnection target) {
        // The true marks the wrapper as mutable.
        super(target, true);
        this.editText = editText;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // Only a one-character backward delete with a chip just before the cursor is taken here;
        // longer and forward deletes pass through.
        if (beforeLength == 1 && afterLength == 0 && KeyListener.removeChipBefore(editText, editText.getSelectionStart())) {
            return true;
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }
}
