/*
 * Draws the tab decorations on top of a plain LinearLayout of tab views. Colours come from the
 * colorizer when one is set, otherwise from the arrays. Setting either kind replaces the other and
 * redraws. Sizes are given in dips and converted to pixels with the display density.
 */
package com.drarerio.android.openSource.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside a {@link SlidingTabLayout}: it draws a bar under the selected tab and a
 * divider between tabs, in the colours of its {@link TabColorizer} or of the colours set (used as
 * circular arrays).
 */
final class TabStrip extends LinearLayout {

    private static final int INDICATOR_THICKNESS_DIPS = 3;

    private static final int DIVIDER_THICKNESS_DIPS = 1;

    /**
     * Reused for every rectangle, so drawing allocates nothing.
     */
    private final Paint mPaint = new Paint();

    private final float mDensity;

    private int[] mIndicatorColors = {0xFF33B5E5};

    private int[] mDividerColors = {0x20000000};

    private TabColorizer mTabColorizer;

    TabStrip(final Context context) {
        super(context);
        // A LinearLayout skips onDraw by default; without this call nothing here would be drawn.
        setWillNotDraw(false);
        mDensity = getResources().getDisplayMetrics().density;
    }

    void setTabColorizer(final TabColorizer tabColorizer) {
        mTabColorizer = tabColorizer;
        invalidate();
    }

    void setIndicatorColors(final int... colors) {
        mTabColorizer = null;
        mIndicatorColors = colors;
        invalidate();
    }

    void setDividerColors(final int... colors) {
        mTabColorizer = null;
        mDividerColors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final int height = getHeight();
        // 3 dips at density 2 gives 6 pixels.
        final int indicatorHeight = (int) (INDICATOR_THICKNESS_DIPS * mDensity);
        for (int i = 0; i < getChildCount(); i++) {
            final View tab = getChildAt(i);
            if (i > 0) {
                // Index modulo length cycles the array: with two colours, tab 3 takes the second.
                mPaint.setColor(mTabColorizer != null ? mTabColorizer.getDividerColor(i) : mDividerColors[i % mDividerColors.length]);
                // A divider sits at the left edge of every tab but the first, covering the middle
                // half of the height.
                canvas.drawRect(tab.getLeft(), height / 4f, tab.getLeft() + DIVIDER_THICKNESS_DIPS * mDensity, height * 3 / 4f, mPaint);
            }
            if (tab.isSelected()) {
                mPaint.setColor(mTabColorizer != null ? mTabColorizer.getIndicatorColor(i) : mIndicatorColors[i % mIndicatorColors.length]);
                // Spans the whole width of the selected tab along the bottom edge.
                canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, mPaint);
            }
        }
    }
}
