/*
 * A clickable span paired with one chip span. On a tap it removes itself from the text, then has
 * the field remove the chip.
 */
package com.drarerio.android.ui;

import android.view.View;
import android.text.style.ClickableSpan;

/**
 * A tap on a recipient's chip removes the recipient.
 */
class RecipientChipClickListener extends ClickableSpan {

    private final RecipientEditText editText;
    private final RecipientChipSpan chip;

    RecipientChipClickListener(RecipientEditText editText, RecipientChipSpan chip, RecipientEditText.RecipientModel model) {
        this.editText = editText;
        this.chip = chip;
    }

    @Override
    public void onClick(View view) {
        // Removed first so that no click target is left behind once the chip is gone.
        editText.getEditableText().removeSpan(this);
        editText.removeImageSpan(chip);
    }
}
