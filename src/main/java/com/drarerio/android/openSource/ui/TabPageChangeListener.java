/*
 * Keeps the tab strip in step with the pager and passes each event on to the layout's own listener
 * after handling it. It remembers the last scroll state. That way a page selection during a drag
 * or settle does not jump the tab that onPageScrolled is already moving.
 */
package com.drarerio.android.openSource.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Follows the pager of a {@link SlidingTabLayout}: the tab of the page shown is selected and
 * scrolled into view, and each event goes on to the listener set on the layout.
 */
final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    private final SlidingTabLayout mLayout;

    private int mScrollState;

    TabPageChangeListener(final SlidingTabLayout layout, final byte unused) {
        mLayout = layout;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        final View tab = mLayout.mTabStrip.getChildAt(position);
        // The offset is the page fraction scaled to the tab's width: 0.5 across a 200 px tab gives
        // 100. A position with no tab gives 0.
        mLayout.selectTab(position, tab != null ? (int) (positionOffset * tab.getWidth()) : 0);
        if (mLayout.mViewPagerPageChangeListener != null) {
            mLayout.mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(final int position) {
        // mScrollState starts at 0, SCROLL_STATE_IDLE. While the pager drags or settles,
        // onPageScrolled already places the tab.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mLayout.selectTab(position, 0);
        }
        if (mLayout.mViewPagerPageChangeListener != null) {
            mLayout.mViewPagerPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        mScrollState = state;
        if (mLayout.mViewPagerPageChangeListener != null) {
            mLayout.mViewPagerPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
