/*
 * Lets callers drive the controls over the map without holding their views; the draw-search calls
 * match DrawSearchViewContract's methods of the same names.
 */
package com.drarerio.android.srp.map

import com.drarerio.android.map.DrawOverlay

/**
 * The controls laid over the map: the draw-search overlay, the bottom padding and the home count
 * (implemented by SrpMapViewController).
 */
interface MapCameraControl {
    fun setDrawSearchEnabled(enabled: Boolean)

    fun setOverlay(type: DrawOverlay.Overlay, drawn: Boolean)

    /** Shows the home count; an empty text shows nothing. */
    fun setHomeCountText(homeCount: Int, text: String?)

    fun setBottomPadding(padding: Int)

    fun onDrawSearchClick()
}
