/*
 * Returns a new FastOutSlowInInterpolator on every call, so callers never share an instance.
 */
package com.drarerio.android.ui

import android.view.animation.Interpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/** The motion of a tab indicator moving from one tab to the other. */
object TabInterpolators {

    fun defaultInterpolator(): Interpolator = FastOutSlowInInterpolator()
}
