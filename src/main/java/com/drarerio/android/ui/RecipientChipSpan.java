/*
 * An image span that draws a chip drawable and keeps the recipient's model, so code that finds the
 * span in the text can get the recipient back.
 */
package com.drarerio.android.ui;

import android.text.style.ImageSpan;

import com.drarerio.android.ui.drawable.ChipAvatarDrawable;

/**
 * The chip of one recipient in a RecipientEditText, with the recipient it stands for.
 */
class RecipientChipSpan extends ImageSpan {

    private final RecipientEditText.RecipientModel model;

    RecipientChipSpan(ChipAvatarDrawable chip, RecipientEditText.RecipientModel model) {
        super(chip);
        this.model = model;
    }

    RecipientEditText.RecipientModel getModel() {
        return model;
    }
}
