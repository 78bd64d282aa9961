/*
 * Runs on every frame of a float ValueAnimator; the value is cast to float, so an int animator
 * would throw.
 */
package com.drarerio.android.ui;

import android.animation.ValueAnimator;

/**
 * Fades a DetailExpandableTextView's shortened text in over its whole text as the animation runs
 * from 0 to 1, then lets the view shrink to it.
 */
class CollapseAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    private final DetailExpandableTextView view;

    CollapseAnimationListener(DetailExpandableTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        if (view.mExpandLayout != null && view.mCollapseLayout != null) {
            // At 0.5 both layouts get alpha 127, because the int cast drops the fraction.
            view.mExpandLayout.getPaint().setAlpha((int) (255 * (1 - fraction)));
            view.mCollapseLayout.getPaint().setAlpha((int) (255 * fraction));
            view.invalidate();
        }
        // When a frame reaches 1, the view switches to its collapsed state and is laid out again,
        // even if either layout is missing.
        if (fraction >= 1f) {
            view.setupExpandable(false);
            view.requestLayout();
        }
    }
}
