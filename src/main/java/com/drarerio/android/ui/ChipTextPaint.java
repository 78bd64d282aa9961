/*
 * Only the colour is set; every other paint setting keeps TextPaint's default.
 */
package com.drarerio.android.ui;

import android.graphics.Color;
import android.text.TextPaint;

/**
 * The paint of a chip's name.
 */
class ChipTextPaint extends TextPaint {

    ChipTextPaint() {
        setColor(Color.DKGRAY);
    }
}
