/*
 * Mirrors CollapseAnimationListener: the whole text's alpha rises as 255 times the fraction while
 * the shortened text's alpha falls. At 1 the view is switched to its expanded state, and no new
 * layout is requested.
 */
package com.drarerio.android.ui;

import android.animation.ValueAnimator;

/**
 * Fades a DetailExpandableTextView's whole text in over its shortened text as the animation runs
 * from 0 to 1.
 */
class ExpandAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    private final DetailExpandableTextView view;

    ExpandAnimationListener(DetailExpandableTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce floats; an int animator would fail this cast.
        float fraction = (float) animation.getAnimatedValue();
        if (view.mExpandLayout != null && view.mCollapseLayout != null) {
            view.mExpandLayout.getPaint().setAlpha((int) (255 * fraction));
            view.mCollapseLayout.getPaint().setAlpha((int) (255 * (1 - fraction)));
            view.invalidate();
        }
        if (fraction >= 1f) {
            view.setupExpandable(true);
        }
    }
}
