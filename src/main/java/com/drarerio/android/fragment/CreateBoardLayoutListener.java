/*
 * Keeps the fragment's create button offset in step with the view's laid-out height.
 */
package com.drarerio.android.fragment;

import android.view.View;

/**
 * Measures how far the create button moves as the panel slides: half its height.
 */
class CreateBoardLayoutListener implements View.OnLayoutChangeListener {

    private final CollaborationSelectBoardFragment fragment;

    CreateBoardLayoutListener(CollaborationSelectBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Recomputed on every layout change; integer division drops the half pixel, so a height of
        // 97 gives 48.
        fragment.buttonCreateTranslationY = (bottom - top) / 2;
    }
}
