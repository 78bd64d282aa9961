/*
 * Waits on global layout passes until a summary view has a non-zero measured size, then
 * unregisters itself and gives the view its image URL, so the image loads once at a known size.
 */
package com.drarerio.android.ui;

import android.view.ViewTreeObserver;

/**
 * Loads a summary view's image once the view has its size.
 */
class SummaryImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final CollabBoardSummaryView view;
    private final String url;

    SummaryImageLayoutListener(CollabBoardSummaryView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void onGlobalLayout() {
        // A pass with either size still zero keeps the listener registered for the next pass.
        if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            view.setImageUrl(url);
        }
    }
}
