/*
 * A foreground color span whose alpha can change after creation, so one span can fade its text by
 * calling setAlpha and redrawing.
 */
package com.drarerio.android.ui;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class MutableForegroundColorSpan extends ForegroundColorSpan {

    private int alpha = 255;
    private int color;

    public MutableForegroundColorSpan(int alpha, int color) {
        super(color);
        this.alpha = alpha;
        this.color = color;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(color);
        dest.writeFloat(alpha);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The paint always gets the stored color rebuilt with the current alpha. For example,
        // color 0xFF3366CC with alpha 128 paints 0x803366CC.
        ds.setColor(getForegroundColor());
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getForegroundColor() {
        // Rebuild the color with the current alpha channel
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
