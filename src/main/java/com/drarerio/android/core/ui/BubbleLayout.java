/*
 * Adds no behavior to LinearLayout; its two-argument constructor is the one layout inflation
 * calls, which lets XML use the class.
 */
package com.drarerio.android.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bubble that shows a home's summary over the map.
 */
public class BubbleLayout extends LinearLayout {

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
