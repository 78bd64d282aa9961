package com.drarerio.android.view.helper;

import android.content.Context;

import com.drarerio.android.R;

public class DiscoverFeedLayoutManager extends LinearLayoutManagerWrapper
{

    // Marks a centering padding that has not been computed yet
    private final int PADDING_UNSET = Integer.MIN_VALUE;
    private int mVerticalPadding = Integer.MIN_VALUE;
    private int mHorizontalPadding = Integer.MIN_VALUE;
    private final int mGroupHeight;
    private final int mGroupWidth;

    public DiscoverFeedLayoutManager(Context context, int orientation)
    {
        super(context, orientation, false);
        mGroupHeight = context.getResources().getDimensionPixelOffset(R.dimen.discover_group_height);
        mGroupWidth = context.getResources().getDimensionPixelOffset(R.dimen.discover_group_width);
    }

    /**
     * True once s() plus l() reaches or passes B(); equality already counts as the end.
     */
    public final boolean isAtEnd()
    {
        return s() + l() >= B();
    }

    /**
     * z() returns whatever x() returns, so it follows the same centering rule and cached value.
     */
    @Override
    public final int z()
    {
        return x();
    }

    /**
     * A() returns whatever y() returns, so it follows the same centering rule and cached value.
     */
    @Override
    public final int A()
    {
        return y();
    }

    @Override
    public final int y()
    {

        // when h() is 0, pad so that a group of mGroupHeight is centered in the available height
        if (h() == 0)
        {
            // The padding is computed once and kept; later size changes do not recompute it in
            // this class.
            if (mVerticalPadding == PADDING_UNSET)
            {
                // desired padding is in the middle
                if (w() > mGroupHeight)
                {
                    // Float halves keep odd sizes exact before rounding, e.g. w() 1001 and group
                    // 400 give 500.5 - 200 = 300.5, rounded to 301.
                    mVerticalPadding = Math.round((w() / 2f) - (mGroupHeight / 2f));
                }
                else
                {
                    // no room to center, so no padding
                    mVerticalPadding = 0;
                }
            }
            return mVerticalPadding;
        }
        else
        {
            return super.y();
        }
    }

    @Override
    public final int x()
    {
        // when h() is 1, pad so that a group of mGroupWidth is centered in the available width
        if (h() == 1)
        {
            if (mHorizontalPadding == PADDING_UNSET)
            {

                // desired padding is in the middle
                if (v() > mGroupWidth)
                {
                    // Same rule on the width, e.g. v() 1080 and group 600 give 540 - 300 = 240.
                    mHorizontalPadding = Math.round((v() / 2f) - (mGroupWidth / 2f));
                }
                else
                {
                    // no room to center, so no padding
                    mHorizontalPadding = 0;
                }
            }

            return mHorizontalPadding;
        }
        else
        {
            return super.x();
        }
    }
}
