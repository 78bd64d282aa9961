/*
 * Wraps another drawable and hands it bounds shortened by the shadow height. The strip comes off
 * the bottom when bottom is true and off the top otherwise, so the wrapped background never covers
 * the strip where a shadow is drawn.
 */
package com.drarerio.android.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * Draws a background only over the part of the bounds that the shadow leaves free: the shadow's
 * height is kept clear at the bottom (or at the top).
 */
public class ShadowDrawableWrapper extends DrawableWrapper {

    private final int shadowHeight;
    private final boolean bottom;

    public ShadowDrawableWrapper(Drawable background, int shadowHeight, boolean bottom) {
        super(background);
        this.shadowHeight = shadowHeight;
        this.bottom = bottom;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The super call sets the wrapped drawable's bounds to the rectangle given. Bounds 0–100
        // high with a shadow height of 8 and bottom true leave it 0–92.
        super.onBoundsChange(bottom ? new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom - shadowHeight)
                : new Rect(bounds.left, bounds.top + shadowHeight, bounds.right, bounds.bottom));
    }

    @Override
    public void draw(Canvas canvas) {
        getDrawable().draw(canvas);
    }
}
