/*
 * Adds no behavior to ViewFlipper; its two-argument constructor is the one layout inflation calls,
 * which lets XML layouts use the class.
 */
package com.drarerio.android.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * Flips between the map and the list of the results screen and their headers.
 */
public class CustomViewFlipper extends ViewFlipper {

    public CustomViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
