/*
 * Paints an oval in the bounds shrunk by the inset and reports the same oval as the outline. The
 * elevation shadow therefore follows the circle rather than the square bounds. Both draw and
 * getOutline take the oval from getContentBounds.
 */
package com.drarerio.android.ui.fab;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The floating action button's round background: a circle of one colour inside an inset that
 * leaves room for the elevation's shadow.
 */
class FabBackgroundDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mInset;
    /**
     * One reusable rectangle that each call to getContentBounds overwrites, so callers must copy
     * it to keep it.
     */
    private final Rect mContentBounds = new Rect();

    FabBackgroundDrawable(int color, int inset) {
        mPaint.setColor(color);
        mInset = inset;
    }

    /** The circle's square: the bounds less the inset on every side. */
    Rect getContentBounds() {
        mContentBounds.set(getBounds());
        // Bounds of 56 × 56 with an inset of 4 give (4, 4, 52, 52), a 48 px circle.
        mContentBounds.inset(mInset, mInset);
        return mContentBounds;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getContentBounds();
        canvas.drawOval(r.left, r.top, r.right, r.bottom, mPaint);
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setOval(getContentBounds());
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
