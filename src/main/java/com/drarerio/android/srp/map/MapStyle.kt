/*
 * Lists the map styles; each keeps its raw style resource private and gives it out through
 * styleResId.
 */
package com.drarerio.android.srp.map

import androidx.annotation.RawRes
import com.drarerio.android.R

/**
 * The look of the SRP map: each style names the raw JSON style resource the map is drawn with.
 */
enum class MapStyle(@RawRes private val resId: Int) {
    DEFAULT(R.raw.map_style_default);

    @RawRes
    fun styleResId(): Int = resId
}
