/*
 * Collects the text and three colours through chainable setters, then passes them to the
 * package-private PlaceholderDrawable constructor. With no setter called, the circle and border
 * are light grey and the text is white. setBackgroundColor and setIconColor are other names for
 * backgroundColor and textColor.
 */
package com.drarerio.android.ui.drawable;

import android.graphics.Color;

/**
 * Builds a PlaceholderDrawable for what it stands for (an initial), with its colours.
 */
public class PlaceholderDrawableBuilder {

    private final String initial;
    private int backgroundColor = Color.LTGRAY;
    private int borderColor = Color.LTGRAY;
    private int textColor = Color.WHITE;

    public PlaceholderDrawableBuilder(String initial) {
        this.initial = initial;
    }

    public PlaceholderDrawableBuilder textColor(int color) {
        textColor = color;
        return this;
    }

    public PlaceholderDrawableBuilder backgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public PlaceholderDrawableBuilder setBackgroundColor(int color) {
        return backgroundColor(color);
    }

    public PlaceholderDrawableBuilder setBorderColor(int color) {
        borderColor = color;
        return this;
    }

    public PlaceholderDrawableBuilder setIconColor(int color) {
        return textColor(color);
    }

    public PlaceholderDrawable build() {
        // Each call makes a new drawable from the values set so far, so one builder can make
        // several.
        return new PlaceholderDrawable(initial, backgroundColor, borderColor, textColor);
    }
}
