/*
 * Keeps the draw-search state of the map fragment. setDrawSearchEnabled and setOverlay record
 * which overlays are drawn, showOverlay supplies the view that setBottomPadding pads, and
 * onDrawSearchClick drops a drawn area and asks the presenter to search again.
 */
package com.drarerio.android.srp.map

import android.view.View
import com.drarerio.android.map.DrawOverlay

/**
 * The draw-search part of the map's controls: whether drawing a search area is offered, which
 * overlays are drawn, and the bottom padding of the controls.
 */
class DrawSearchViewContract(
    private val fragment: SrpMapFragment,
    private val presenter: SrpMapPresenter,
) {
    /**
     * Null until showOverlay is called, so any bottom padding set before then is dropped.
     */
    private var rootView: View? = null
    private var drawSearchEnabled = false
    private val drawnOverlays = mutableSetOf<DrawOverlay.Overlay>()

    /** The controls' root view, once the fragment's view exists. */
    fun showOverlay(rootView: View) {
        this.rootView = rootView
    }

    fun setDrawSearchEnabled(enabled: Boolean) {
        drawSearchEnabled = enabled
        // Disabling forgets every drawn overlay, so a later click finds no draw-search area to
        // drop.
        if (!enabled) drawnOverlays.clear()
    }

    fun setOverlay(type: DrawOverlay.Overlay, drawn: Boolean) {
        if (drawn) drawnOverlays.add(type) else drawnOverlays.remove(type)
    }

    /** Keeps the controls above whatever covers the bottom of the map (padding in pixels). */
    fun setBottomPadding(padding: Int) {
        rootView?.let { it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, padding) }
    }

    /**
     * The draw-search button: with a drawn area, the area is dropped and the visible map area is
     * searched again.
     */
    fun onDrawSearchClick() {
        if (!drawSearchEnabled || fragment.view == null) return
        // remove returns true only when the draw-search overlay was recorded, so a second click
        // does not search again.
        if (drawnOverlays.remove(DrawOverlay.Overlay.DRAW_SEARCH)) {
            presenter.refreshSearch()
        }
    }
}
