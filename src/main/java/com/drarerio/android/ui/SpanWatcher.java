/*
 * Registered on the recipient field's text, it keeps the field's mImageSpanCount in step with
 * added and removed RecipientChipSpans and ignores every other span. When an addition takes the
 * count past mCollapseThreshold, it asks the field to post a chip refresh, unless the field is
 * already collapsing spans.
 */
package com.drarerio.android.ui;

import android.text.Spannable;
import android.text.style.ImageSpan;

/**
 * Counts a RecipientEditText's chips as they come and go; past the collapse threshold the older
 * ones are collapsed into the "+N" chip.
 */
class SpanWatcher implements android.text.SpanWatcher {

    private final RecipientEditText editText;

    SpanWatcher(RecipientEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onSpanAdded(Spannable text, Object what, int start, int end) {
        if (what instanceof RecipientChipSpan) {
            editText.mImageSpanCount++;
            if (editText.mImageSpanCount > editText.mCollapseThreshold && !editText.mCollapsingSpans) {
                editText.postChipRefresh();
            }
        }
    }

    @Override
    public void onSpanRemoved(Spannable text, Object what, int start, int end) {
        if (what instanceof RecipientChipSpan) {
            editText.mImageSpanCount--;
        }
    }

    /**
     * A chip moved within the text leaves the count unchanged, so nothing is done.
     */
    @Override
    public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
    }
}
