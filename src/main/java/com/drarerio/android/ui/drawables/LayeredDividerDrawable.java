/*
 * Stacks the background and a DividerDrawable in a LayerDrawable, background first, so the divider
 * is painted on top. getDividerDrawable hands callers the divider so they can place it with
 * setDividerBounds.
 */
package com.drarerio.android.ui.drawables;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * A view's own background with a divider drawn over it.
 */
public class LayeredDividerDrawable extends LayerDrawable {

    private final DividerDrawable dividerDrawable;

    public LayeredDividerDrawable(Drawable background, DividerDrawable dividerDrawable) {
        super(new Drawable[] {background, dividerDrawable});
        this.dividerDrawable = dividerDrawable;
    }

    public DividerDrawable getDividerDrawable() {
        return dividerDrawable;
    }
}
