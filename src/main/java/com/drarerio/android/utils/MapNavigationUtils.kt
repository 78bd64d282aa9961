/*
 * Builds a geo: or google.navigation: URI from the coordinates and starts an ACTION_VIEW intent
 * for it. It does nothing when no app handles the intent.
 */
package com.drarerio.android.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Opens a place in the device's map app: shown on the map, or as the destination of directions.
 */
object MapNavigationUtils {

    @JvmStatic
    fun openLocation(activity: Activity, latitude: Double, longitude: Double) {
        // The q part repeats the coordinates so the map app marks that place rather than only
        // centring the map on it.
        start(activity, Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude"))
    }

    @JvmStatic
    fun openNavigation(activity: Activity, latitude: Double, longitude: Double) {
        // This scheme opens turn-by-turn navigation in Google Maps with the place as destination.
        start(activity, Uri.parse("google.navigation:q=$latitude,$longitude"))
    }

    private fun start(activity: Activity, uri: Uri) {
        try {
            // ACTION_VIEW lets whichever installed app handles the scheme open it.
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // no map app on the device
        }
    }
}
