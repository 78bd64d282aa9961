/*
 * Turns an arrow view between 0 and 180 degrees. setStateExpanded snaps it at once, for restoring
 * state, while expand and collapse animate it over the given duration and curve from whatever
 * angle it holds.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The arrow of an expandable header: pointing down while collapsed, turned up while expanded.
 */
public class ExpandIndicatorView extends AppCompatImageView {

    private static final float EXPANDED_ROTATION = 180f;

    public ExpandIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateExpanded(boolean expanded) {
        // Stops a running turn first, since it would otherwise keep going and overwrite the
        // snapped angle.
        animate().cancel();
        setRotation(expanded ? EXPANDED_ROTATION : 0f);
    }

    public void expand(int duration, Interpolator interpolator) {
        animate().rotation(EXPANDED_ROTATION).setDuration(duration).setInterpolator(interpolator).start();
    }

    public void collapse(int duration, Interpolator interpolator) {
        animate().rotation(0f).setDuration(duration).setInterpolator(interpolator).start();
    }
}
