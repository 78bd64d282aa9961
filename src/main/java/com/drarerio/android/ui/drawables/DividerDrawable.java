/*
 * Fills one rectangle, set through setDividerBounds, with a paint the caller owns, and ignores the
 * drawable's own bounds. Until setDividerBounds is called the rectangle is empty and nothing
 * shows.
 */
package com.drarerio.android.ui.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A divider line of the paint's colour along the bottom of a view, over the width set by
 * setDividerBounds.
 */
public class DividerDrawable extends Drawable {

    private final Paint paint;
    private final int dividerHeight;
    /**
     * Kept in view coordinates and overwritten on each call to setDividerBounds.
     */
    private final Rect divider = new Rect();

    public DividerDrawable(Paint paint, int dividerHeight) {
        this.paint = paint;
        this.dividerHeight = dividerHeight;
    }

    /** The line runs from left for width pixels at the bottom of a view of the height. */
    public void setDividerBounds(int left, int width, int height) {
        // With a divider height of 2, left 16, width 300 and height 72, the rectangle runs from
        // (16, 70) to (316, 72).
        divider.set(left, height - dividerHeight, left + width, height);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(divider, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Changes the caller's paint, so other users of that paint see the new alpha too.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
