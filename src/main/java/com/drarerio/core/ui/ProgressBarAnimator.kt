/*
 * Posts each visibility change to the handler, so code on any thread changes the view on the
 * handler's thread. A null view makes both calls do nothing. Posts run in order, so show followed
 * by hide ends with the bar gone.
 */
package com.drarerio.core.ui

import android.os.Handler
import android.view.View

/**
 * Shows or hides a progress bar on the handler's thread.
 */
class ProgressBarAnimator(private val progressBar: View?, private val handler: Handler) {
    fun show() {
        handler.post { progressBar?.visibility = View.VISIBLE }
    }

    fun hide() {
        handler.post { progressBar?.visibility = View.GONE }
    }
}
