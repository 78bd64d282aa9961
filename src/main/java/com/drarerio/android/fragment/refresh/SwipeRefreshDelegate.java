/*
 * Implemented by the page itself; a positive direction asks about scrolling down, as in
 * View.canScrollVertically.
 */
package com.drarerio.android.fragment.refresh;

/**
 * Tells a swipe-to-refresh parent whether the page it holds can still scroll in a direction
 * (negative: up), so that a pull scrolls the page rather than starting a refresh.
 */
public interface SwipeRefreshDelegate {

    boolean canScrollVertically(int direction);
}
