/*
 * Answers whether the app holds either location permission, and whether the device's location
 * services are on. Several entry points lead to the same permission check.
 */
package com.drarerio.android.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.drarerio.core.CoreApplication

/**
 * Whether the app may read the device location, and whether location is switched on.
 */
object LocationPermissions {

    /** True when fine or coarse location access is granted. */
    @JvmStatic
    fun isGranted(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Same check as isGranted.
     */
    @JvmStatic
    fun hasPermission(context: Context): Boolean = isGranted(context)

    /**
     * Uses the application object, so callers without a context can still ask.
     */
    @JvmStatic
    fun isLocationGranted(): Boolean = isGranted(CoreApplication.getInstance())

    /**
     * Same check as isGranted.
     */
    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean = isGranted(context)

    /** True when the device's location services are on. */
    @JvmStatic
    fun isLocationEnabled(context: Context = CoreApplication.getInstance()): Boolean {
        // If the system service is missing or is not a LocationManager, the safe cast yields null
        // and the answer is false.
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        // LocationManagerCompat answers the same way on old and new API levels.
        return LocationManagerCompat.isLocationEnabled(manager)
    }

    /** The user has not let the app locate the device, so the app tracks nothing of theirs. */
    @JvmStatic
    fun isRestricted(): Boolean = !isLocationGranted()
}
