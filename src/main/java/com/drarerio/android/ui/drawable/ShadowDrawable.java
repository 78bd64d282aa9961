/*
 * Fills a rounded rectangle with a paint that carries a shadow layer. The rectangle is pulled in
 * from the bounds by the shadow size so the blurred shadow still lands inside them. setShadowSize
 * rebuilds the shadow layer and setCornerRadius changes the rounding, and both trigger a redraw.
 */
package com.drarerio.android.ui.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A card's background with its shadow: a rounded rectangle of the card's colour, inset by the
 * shadow's size, over a soft shadow.
 */
public class ShadowDrawable extends Drawable {

    private static final int SHADOW_COLOR = 0x33000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cornerRadius;
    private float shadowSize;

    public ShadowDrawable(Resources resources) {
        // No shadow and square corners, which gives a plain white rectangle filling the bounds.
        this(resources, Color.WHITE, 0, 0);
    }

    public ShadowDrawable(Resources resources, int color, int shadowSize, int cornerRadius) {
        paint.setColor(color);
        // Goes through the setter so the shadow layer is set up along with the field.
        setShadowSize(shadowSize);
        this.cornerRadius = cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateSelf();
    }

    public void setShadowSize(float shadowSize) {
        this.shadowSize = shadowSize;
        // The blur radius is the shadow size, and the shadow is pushed down by half of it so it
        // shows mostly under the card. A size of 8 gives an 8 px blur shifted 4 px down.
        paint.setShadowLayer(shadowSize, 0, shadowSize / 2, SHADOW_COLOR);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Bounds of 200 × 100 with a shadow size of 8 give a card from (8, 8) to (192, 92).
        RectF card = new RectF(bounds.left + shadowSize, bounds.top + shadowSize, bounds.right - shadowSize, bounds.bottom - shadowSize);
        canvas.drawRoundRect(card, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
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
