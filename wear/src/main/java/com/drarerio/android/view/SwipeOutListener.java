/*
 * Callback fired when a pager is pulled past its first page.
 */
package com.drarerio.android.view;

/**
 * Hears a rightward swipe on the first page of a DrarerioWearViewPager.
 */
public interface SwipeOutListener {
    void onSwipeOut();
}
