/*
 * A plain ImageSpan, bottom-aligned by default; its size comes from the drawable's bounds, so they
 * must be set before it is drawn.
 */
package com.drarerio.android.ui;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * The "+N" chip that stands for the recipients collapsed out of sight.
 */
class CollapseChipSpan extends ImageSpan {

    CollapseChipSpan(Drawable drawable) {
        super(drawable);
    }
}
