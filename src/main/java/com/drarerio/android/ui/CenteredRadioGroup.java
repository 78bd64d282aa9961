/*
 * Spaces radio buttons evenly along one horizontal row. Each child gets an equal slot of the
 * content width and is centred in that slot through its side margins, and then the ordinary
 * RadioGroup measurement runs.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * Lays out radio buttons evenly spaced and centered within available space
 */
public class CenteredRadioGroup extends RadioGroup {

    public CenteredRadioGroup(Context context) {
        super(context);
    }

    public CenteredRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any orientation other than horizontal throws on every measure.
        if (getOrientation() != HORIZONTAL) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " can only support horizontal orientation");
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int childCount = getChildCount();
        // With no children, or with an unspecified width, there is nothing to divide, so
        // RadioGroup measures unchanged.
        if (childCount>0 && widthMode != MeasureSpec.UNSPECIFIED) {
            final int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            final int childSize = widthSize / childCount;
            final int childSpec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.AT_MOST);
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) child.getLayoutParams();
                lp.width = LayoutParams.WRAP_CONTENT;
                lp.height = LayoutParams.WRAP_CONTENT;
                lp.weight = 0;
                child.measure(getChildMeasureSpec(childSpec, lp.leftMargin + lp.rightMargin, lp.width), getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin, lp.height));
                // Half of the unused slot goes to each side. Example: 300 px across 3 children
                // gives 100 px slots, so a 60 px button gets 20 px margins; 301 px still gives 100
                // px slots, with 1 px unused.
                lp.leftMargin = lp.rightMargin = (childSize - child.getMeasuredWidth())/2;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
