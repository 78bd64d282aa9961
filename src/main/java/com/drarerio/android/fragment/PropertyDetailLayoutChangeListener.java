/*
 * Relays layout changes of a property detail view to the fragment's optional scroll listener,
 * reporting them against the scroll view given at construction rather than the view that changed.
 */
package com.drarerio.android.fragment;

import android.view.View;

import com.drarerio.android.ui.DrarerioScrollView;

class PropertyDetailLayoutChangeListener implements View.OnLayoutChangeListener {

    private final PropertyDetailFragment fragment;
    private final DrarerioScrollView scrollView;

    PropertyDetailLayoutChangeListener(final PropertyDetailFragment fragment, final DrarerioScrollView scrollView) {
        this.fragment = fragment;
        this.scrollView = scrollView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                 int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The fragment's listener may be null, and layout changes are then dropped.
        if (fragment.scrollListener != null) {
            fragment.scrollListener.onScrollLayoutChanged(scrollView, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        }
    }
}
