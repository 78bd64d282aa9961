/*
 * Wraps a LinearOutSlowInInterpolator and passes it every input unchanged, so the curve is exactly
 * that one; input and output both run from 0 to 1.
 */
package interpolator;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/**
 * The easing of views that enter the screen: they arrive at full speed and slow down to rest.
 */
public class EnterInterpolator implements Interpolator {
    private final Interpolator delegate = new LinearOutSlowInInterpolator();

    @Override
    public float getInterpolation(float input) {
        return delegate.getInterpolation(input);
    }
}
