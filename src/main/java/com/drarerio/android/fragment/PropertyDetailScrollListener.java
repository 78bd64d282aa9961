/*
 * Relays scroll changes from a detail scroll view to two receivers in the fragment: the optional
 * scroll listener and the scroll observer.
 */
package com.drarerio.android.fragment;

import com.drarerio.android.ui.DrarerioScrollView;

class PropertyDetailScrollListener implements DrarerioScrollView.OnScrollChangedListener {

    private final PropertyDetailFragment fragment;
    private final DrarerioScrollView scrollView;

    PropertyDetailScrollListener(final PropertyDetailFragment fragment, final DrarerioScrollView scrollView) {
        this.fragment = fragment;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChanged(final DrarerioScrollView drarerioScrollView, final int l, final int t, final int oldl, final int oldt) {
        if (fragment.scrollListener != null) {
            fragment.scrollListener.onScrollPositionChanged(scrollView, l, t, oldl, oldt);
        }

        // This runs whether or not a listener is set, and passes the view that fired the event
        // rather than the stored one.
        fragment.scrollObserver.notifyScrollChanged(drarerioScrollView, l, t, oldl, oldt);
    }
}
