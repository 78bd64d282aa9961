package com.drarerio.android.utils

import android.content.Context
import com.google.android.gms.maps.MapsInitializer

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
        MapsInitializer.initialize(context.applicationContext)
    }
}
