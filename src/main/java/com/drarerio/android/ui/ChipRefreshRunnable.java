/*
 * Counts the chip spans in the edit text and, when there are more than mCollapseThreshold, moves
 * the leftmost extra chips into mCollapseModels, removes their spans and updates the collapse chip
 * with the total collapsed so far.
 */
package com.drarerio.android.ui;

import android.text.Editable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Collapses the chips beyond the threshold: the oldest go into the "+N" chip at the start, whose
 * popup lists them.
 */
class ChipRefreshRunnable implements Runnable {

    private final RecipientEditText editText;

    ChipRefreshRunnable(RecipientEditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        final Editable text = editText.getEditableText();
        final RecipientChipSpan[] chips = text.getSpans(0, text.length(), RecipientChipSpan.class);
        final int extra = chips.length - editText.mCollapseThreshold;
        if (extra <= 0) {
            return;
        }
        // Sorting by span start makes index 0 the leftmost chip, whatever order getSpans returned
        // them in.
        Arrays.sort(chips, new Comparator<RecipientChipSpan>() {
            @Override
            public int compare(RecipientChipSpan a, RecipientChipSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        // Raised only for the duration of the removals, so code that reads mCollapsingSpans
        // meanwhile sees that a collapse is in progress.
        editText.mCollapsingSpans = true;
        if (editText.mCollapseModels == null) {
            editText.mCollapseModels = new ArrayList<>();
        }
        // For example, with a threshold of 3 and 5 chips, extra is 2: the two leftmost chips move
        // into the models and 3 chips stay visible.
        for (int i = 0; i < extra; i++) {
            editText.mCollapseModels.add(chips[i].getModel());
            editText.removeImageSpan(chips[i]);
        }
        // The models build up across runs, so the count covers all collapsed recipients, not just
        // the ones from this run.
        editText.updateCollapseChip(editText.mCollapseModels.size());
        editText.mCollapsingSpans = false;
    }
}
