/*
 * Span that draws and measures text with a given Typeface object instead of the sans-serif family
 * handed to the superclass. It fakes bold or italic when the paint's previous typeface had that
 * style and the new one lacks it.
 */
package com.drarerio.android.core.ui;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class FontStyleSpan extends TypefaceSpan {

    private final Typeface typeface;

    public FontStyleSpan(Typeface typeface) {
        super("sans-serif");
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint pTextPaint) {
        applyTypeface(pTextPaint, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint pTextPaint) {
        applyTypeface(pTextPaint, typeface);
    }

    private static void applyTypeface(Paint pPaint, Typeface pTypeface) {
        final Typeface oldTypeface = pPaint.getTypeface();
        final int oldStyle = oldTypeface == null ? 0 : oldTypeface.getStyle();
        // These are the style bits the old typeface had and the new one lacks: an old BOLD_ITALIC
        // over a new NORMAL leaves both, faking bold and a -0.25 skew. A null old typeface counts
        // as 0 and fakes nothing. The given typeface must be non-null.
        final int fakeStyle = oldStyle & ~pTypeface.getStyle();

        if ((fakeStyle & Typeface.BOLD) != 0) {
            pPaint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            pPaint.setTextSkewX(-0.25f);
        }

        pPaint.setTypeface(pTypeface);
    }

}
