/*
 * Collects text, fill colour, boldness, text scale and shape through chainable setters. build then
 * returns an anonymous Drawable that paints the shape and centres the text over it. The paints are
 * made at build, so colour and boldness are fixed per drawable. The anonymous class reads text,
 * round and textScale from the builder at every draw.
 */
package com.drarerio.android.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Builds a drawable of a short text (an initial, a count) on a shape of a colour: a square, or a
 * circle once round.
 */
public class TextDrawableBuilder {

    private final String text;
    private int color = Color.GRAY;
    private boolean bold;
    /**
     * Half the bounds' height by default.
     */
    private float textScale = 0.5f;
    private boolean round;

    public TextDrawableBuilder(String text) {
        this.text = text;
    }

    public TextDrawableBuilder color(int color) {
        this.color = color;
        return this;
    }

    public TextDrawableBuilder bold() {
        bold = true;
        return this;
    }

    /** The text's height as a share of the shape's. */
    public TextDrawableBuilder textScale(float textScale) {
        this.textScale = textScale;
        return this;
    }

    public TextDrawableBuilder round() {
        round = true;
        return this;
    }

    public Drawable build() {
        final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shapePaint.setColor(color);
        final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Calling round() or textScale() on this builder after build also changes drawables it has
        // already built, since they read those fields at draw time.
        return new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                if (round) {
                    // The circle uses the shorter side of the bounds, while the square fills the
                    // whole bounds.
                    canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, shapePaint);
                } else {
                    canvas.drawRect(bounds, shapePaint);
                }
                // Scaled from the height only: a 100 px high bounds with the default scale gives
                // 50 px text.
                textPaint.setTextSize(bounds.height() * textScale);
                // Ascent is negative, so subtracting half of ascent plus descent lowers the
                // baseline to centre the glyphs on the shape.
                canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }

            @Override
            public void setAlpha(int alpha) {
                shapePaint.setAlpha(alpha);
                textPaint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                shapePaint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
    }
}
