/*
 * On each frame, passes the animator's current value to the layout's postOffsetUpdate.
 */
package com.drarerio.android.ui;

import android.animation.ValueAnimator;

/**
 * Hands each value of a ParallaxBackgroundLayout's offset animation to the layout.
 */
class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final ParallaxBackgroundLayout layout;

    OffsetUpdateListener(ParallaxBackgroundLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator of Integer values, such as one made by ValueAnimator.ofInt.
        layout.postOffsetUpdate((Integer) animation.getAnimatedValue());
    }
}
