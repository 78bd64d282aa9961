/*
 * Installs one listener on the base scroll view that stores the newest vertical offset and passes
 * each event on to the added listeners in the order they were added; restoreScrollPosition reuses
 * that offset with x fixed at 0.
 */
package com.drarerio.android.ui

import android.content.Context
import android.util.AttributeSet

/**
 * The scroll view of a lead form: any number of listeners follow its scrolling, and it can go
 * back to the last position it scrolled to.
 */
class SlideableScrollView(context: Context, attrs: AttributeSet?) : DrarerioScrollView(context, attrs) {
    private val listeners = ArrayList<OnScrollChangedListener>()
    /**
     * Starts at 0, so a restore before any scroll goes to the top.
     */
    private var lastScrollY = 0

    init {
        setOnScrollChangedListener { view, l, t, oldl, oldt ->
            lastScrollY = t
            listeners.forEach { it.onScrollChanged(view, l, t, oldl, oldt) }
        }
    }

    fun addScrollListener(listener: OnScrollChangedListener) {
        listeners.add(listener)
    }

    fun restoreScrollPosition() = scrollTo(0, lastScrollY)
}
