/*
 * Margin layout params that can come from wrap-content defaults, from XML attributes, or from
 * another params object.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The layout params of a BoardItemCardLayout's children: sizes and margins.
 */
public class CardLayoutParams extends ViewGroup.MarginLayoutParams {

    public CardLayoutParams() {
        super(WRAP_CONTENT, WRAP_CONTENT);
    }

    public CardLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardLayoutParams(ViewGroup.LayoutParams params) {
        // Only the width and height carry over from a plain LayoutParams; the margins start at
        // zero.
        super(params);
    }
}
