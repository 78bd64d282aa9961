/*
 * Used as the end listener of a ParallaxBackgroundLayout's offset animator; it clears the layout's
 * reference to that animator.
 */
package com.drarerio.android.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Forgets a ParallaxBackgroundLayout's offset animation once it has ended, so that the next
 * setScrollOffset has none to cancel.
 */
class OffsetAnimatorListener extends AnimatorListenerAdapter {

    private final ParallaxBackgroundLayout layout;

    OffsetAnimatorListener(ParallaxBackgroundLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Checks identity so that the end of an animator already replaced does not clear its
        // successor.
        if (layout.mAnimator == animation) {
            layout.mAnimator = null;
        }
    }
}
