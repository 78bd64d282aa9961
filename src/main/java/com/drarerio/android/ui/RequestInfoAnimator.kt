/*
 * The base class keeps one flag. hide moves the button only while sliding is on, show always moves
 * it, and turning sliding off brings the button back at once. Subclasses decide what moving means.
 */
package com.drarerio.android.ui

import android.view.View
import android.view.ViewGroup

/**
 * Slides a floating request button out of view and back. While sliding is off the button stays
 * where it is.
 */
abstract class RequestInfoAnimator(protected val view: View) {
    private var slidingEnabled = true

    fun setSlidingEnabled(enabled: Boolean, animate: Boolean) {
        slidingEnabled = enabled
        if (!enabled) show(animate)
    }

    fun show(animate: Boolean) = move(true, animate)

    fun hide(animate: Boolean) {
        if (slidingEnabled) move(false, animate)
    }

    protected abstract fun move(shown: Boolean, animate: Boolean)
}

/** On a phone the button slides down below the screen's edge. */
class RequestInfoAnimatorPhone(view: View) : RequestInfoAnimator(view) {
    override fun move(shown: Boolean, animate: Boolean) {
        // The hidden offset is the height plus the bottom margin, so the whole button clears the
        // edge: a button 56 high with a 16 margin gives 72.
        val y = if (shown) 0f else view.height.toFloat() + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
        // animate() uses the default duration; without animation the value is set at once.
        if (animate) view.animate().translationY(y) else view.translationY = y
    }
}

/** On a tablet the button fades out. */
class RequestInfoAnimatorTablet(view: View) : RequestInfoAnimator(view) {
    override fun move(shown: Boolean, animate: Boolean) {
        val alpha = if (shown) 1f else 0f
        if (animate) view.animate().alpha(alpha) else view.alpha = alpha
    }
}
