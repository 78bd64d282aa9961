/*
 * Handles the recipient field's hardware keys on key down only, leaving key up to the field. A
 * delete goes to removeChipBefore, which RecipientInputConnection shares for soft keyboards. Back
 * is consumed only when dismissPopups reports that it closed something.
 */
package com.drarerio.android.ui;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

/**
 * The delete key right after a chip removes the whole chip; the back key first closes the field's
 * popups.
 */
class KeyListener implements View.OnKeyListener {

    private final RecipientEditText editText;

    KeyListener(RecipientEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // True consumes the key, so the field deletes no character; false lets a normal delete
            // run.
            return removeChipBefore(editText, editText.getSelectionStart());
        }
        return keyCode == KeyEvent.KEYCODE_BACK && editText.dismissPopups();
    }

    /** Removes the chip that ends at the cursor (or just before its space); true if there was one. */
    static boolean removeChipBefore(RecipientEditText editText, int cursor) {
        final Editable text = editText.getEditableText();
        for (RecipientChipSpan chip : text.getSpans(0, cursor, RecipientChipSpan.class)) {
            final int end = text.getSpanEnd(chip);
            // Example: a chip spanning 0 to 5 is removed with the cursor at 5, or at 6 after its
            // trailing space.
            if (end == cursor || end + 1 == cursor) {
                editText.removeImageSpan(chip);
                return true;
            }
        }
        return false;
    }
}
