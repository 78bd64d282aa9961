package com.drarerio.android.srp.map

/**
 * Decides which MapStyle the map takes when a style is set (resolve) or changed (update) while
 * another one is shown.
 */
object MapStyleResolver {
    /** A style that is set replaces the current one. */
    fun resolve(current: MapStyle, requested: MapStyle): MapStyle = requested

    /** An update keeps the current style unless another one is asked for. */
    fun update(current: MapStyle, requested: MapStyle): MapStyle =
        if (requested == current) current else requested
}
