/*
 * Maps a click back to its tab's index by comparing identity among the strip's children, then
 * moves the layout's pager to that page.
 */
package com.drarerio.android.openSource.ui;

import android.view.View;

/**
 * The click listener that all tabs of a {@link SlidingTabLayout} share: a clicked tab shows its page.
 */
final class TabClickListener implements View.OnClickListener {

    private final SlidingTabLayout mLayout;

    TabClickListener(final SlidingTabLayout layout, final byte unused) {
        mLayout = layout;
    }

    @Override
    public void onClick(final View v) {
        // A view that is not a child of the strip changes nothing.
        for (int i = 0; i < mLayout.mTabStrip.getChildCount(); i++) {
            if (v == mLayout.mTabStrip.getChildAt(i)) {
                mLayout.mViewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
