/*
 * Plain margin layout params with the three constructors that a ViewGroup's generateLayoutParams
 * methods need; the no-argument one wraps content both ways.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The layout params of DetailMortgageDetailTabletLayout's children: sizes and margins.
 */
public class MortgageLayoutParams extends ViewGroup.MarginLayoutParams {

    public MortgageLayoutParams() {
        super(WRAP_CONTENT, WRAP_CONTENT);
    }

    public MortgageLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MortgageLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
