/*
 * Readies the Maps SDK with the application context and builds the outline of a latitude/longitude
 * box. boxRing lists the four corners without repeating the first: north 10, east 20, south 5,
 * west 15 give (10, 15), (10, 20), (5, 20), (5, 15).
 */
package com.drarerio.android.utils

import android.content.Context
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng

/**
 * Google Maps set-up.
 */
object MapUtils {

    /**
     * Readies the maps classes (such as BitmapDescriptorFactory) before a map is used; safe to
     * call more than once.
     */
    @JvmStatic
    fun initialize(context: Context) {
        // Passes the application context, so no activity is held by the SDK.
        MapsInitializer.initialize(context.applicationContext)
    }

    /** The corners of a box, clockwise from the north-west one: the ring that outlines it. */
    @JvmStatic
    fun boxRing(north: Double, east: Double, south: Double, west: Double): List<LatLng> =
        listOf(LatLng(north, west), LatLng(north, east), LatLng(south, east), LatLng(south, west))
}
