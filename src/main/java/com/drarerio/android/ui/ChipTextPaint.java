package com.drarerio.android.ui;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * The paint of the app's own text face for text drawn by hand.
 */
public class ChipTextPaint extends TextPaint {

    public ChipTextPaint() {
        super(Paint.ANTI_ALIAS_FLAG);
        setTypeface(Typeface.SANS_SERIF);
    }
}
