/*
 * A single styling helper for disclaimer TextViews. The size 12 is in scaled pixels, the unit that
 * TextView.setTextSize(float) takes.
 */
package com.drarerio.android.map.maplayers

import android.widget.TextView

/**
 * The look shared by the map layers' panels.
 */
object MapLayers {
    /** A data source's disclaimer: small grey text. */
    @JvmStatic
    fun applyDisclaimerStyle(disclaimer: TextView) {
        disclaimer.textSize = 12f
        disclaimer.setTextColor(0xFF757575.toInt())
    }
}
