/*
 * Draws a plus sign as two anti-aliased lines crossing at the centre of the bounds. Each arm is a
 * sixth of the bounds' width, so the cross spans a third of the width at whatever size the button
 * gives it. Stroke width and intrinsic size come from the display density once, in the
 * constructor. Alpha and colour filter both act on the one paint.
 */
package com.drarerio.android.ui.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The "new" icon of a floating action button: a white plus, a third of its bounds wide.
 */
public class FabIconDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;

    public FabIconDrawable(Resources resources) {
        paint.setColor(Color.WHITE);
        // Two density-independent pixels, so at density 2 the stroke is 4 px.
        paint.setStrokeWidth(2 * resources.getDisplayMetrics().density);
        // Rounded to whole pixels: 24 × 1.5 gives 36 px, returned as both intrinsic width and
        // height.
        size = Math.round(24 * resources.getDisplayMetrics().density);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Taken from the width only. A 48 px wide bounds gives 8 px arms and 16 px lines, even
        // when the height differs.
        float arm = bounds.width() / 6f;
        canvas.drawLine(bounds.exactCenterX() - arm, bounds.exactCenterY(), bounds.exactCenterX() + arm, bounds.exactCenterY(), paint);
        canvas.drawLine(bounds.exactCenterX(), bounds.exactCenterY() - arm, bounds.exactCenterX(), bounds.exactCenterY() + arm, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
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
