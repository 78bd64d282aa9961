/*
 * Fills a circle, outlines it with a second paint and centres the initial on it, all sized from
 * the shorter side of the bounds at each draw. The constructor is package-private, so instances
 * come from PlaceholderDrawableBuilder. setInitial or setContext swaps the text later and asks for
 * a redraw.
 */
package com.drarerio.android.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The stand-in for a person's picture until it loads: a circle of the background colour with a
 * border, and the person's initial (or what stands for them) in the middle (PlaceholderDrawableBuilder).
 */
public class PlaceholderDrawable extends Drawable {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * May be null, in which case only the circle and its border are drawn.
     */
    private String initial;

    PlaceholderDrawable(String initial, int backgroundColor, int borderColor, int textColor) {
        this.initial = initial;
        backgroundPaint.setColor(backgroundColor);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setInitial(String initial) {
        this.initial = initial;
        // Makes the host redraw the new text without waiting for a layout pass.
        invalidateSelf();
    }

    /** What the placeholder stands for, shown as its text. */
    public void setContext(String context) {
        setInitial(context);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Half the shorter side, so the circle always fits: 80 × 60 bounds give a radius of 30.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, backgroundPaint);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, borderPaint);
        if (initial != null) {
            // The text size equals the radius, so it is 30 px for the circle above.
            textPaint.setTextSize(radius);
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down to centre the glyphs vertically. With ascent −20 and descent 5 the baseline
            // sits 7.5 px below the centre.
            canvas.drawText(initial, bounds.exactCenterX(), bounds.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
