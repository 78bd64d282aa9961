/*
 * A ViewPager that answers vertical scroll checks through an optional delegate set by
 * setRefreshDelegate.
 */
package com.drarerio.android.ui;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;

public class SwipeRefreshViewPager extends ViewPager {

    private com.drarerio.android.fragment.refresh.SwipeRefreshDelegate mRefreshDelegate = null;

    public SwipeRefreshViewPager(Context context) {
        super(context);
    }

    public SwipeRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Without a delegate this returns true for every direction, so the pager reports it can
        // always scroll vertically; otherwise the delegate decides.
        return mRefreshDelegate == null || mRefreshDelegate.canScrollVertically(direction);
    }

    public void setRefreshDelegate(com.drarerio.android.fragment.refresh.SwipeRefreshDelegate delegate) {
        mRefreshDelegate = delegate;
    }
}
