/*
 * Both methods take the duration and interpolator that the card also gives its animated children,
 * so the indicator moves in step with them.
 */
package com.drarerio.android.ui.detaillinearlayout;

import android.view.animation.Interpolator;

/**
 * Told when the card it heads expands or collapses, to animate its indicator along.
 */
public interface ExpandStateListener {

    void expandIndicator(int duration, Interpolator interpolator);

    void collapseIndicator(int duration, Interpolator interpolator);
}
