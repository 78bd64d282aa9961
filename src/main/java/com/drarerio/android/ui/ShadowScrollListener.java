/*
 * On each scroll, reads whether the view can still scroll up or down and stores that in its two
 * shadow flags.
 */
package com.drarerio.android.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows a ShadowingRecyclerView's top shadow while rows are scrolled away above it and its bottom
 * shadow while rows remain below it.
 */
class ShadowScrollListener extends RecyclerView.OnScrollListener {

    private final ShadowingRecyclerView view;

    ShadowScrollListener(ShadowingRecyclerView view) {
        this.view = view;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // This is true once rows have left the top.
        boolean drawUp = view.canScrollVertically(-1);
        boolean drawBottom = view.canScrollVertically(1);
        // Redraws only when a flag changes, not on every scrolled pixel.
        if (drawUp != view.mDrawUpShadow || drawBottom != view.mDrawBottomShadow) {
            view.mDrawUpShadow = drawUp;
            view.mDrawBottomShadow = drawBottom;
            view.invalidate();
        }
    }
}
