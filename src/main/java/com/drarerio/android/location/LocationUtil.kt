/*
 * Reads the device location for a fragment through the fused location client, falling back to the
 * last known fix. It also checks the location settings. Callbacks from the location tasks are
 * dropped once the fragment is detached. Early failures, such as a missing permission, still call
 * back with null.
 */
package com.drarerio.android.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import androidx.fragment.app.Fragment
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Reads the device location through the fused location provider for a screen. Answers that
 * arrive after the fragment has left its activity are dropped.
 */
class LocationUtil(context: Context, private val fragment: Fragment) {
    /**
     * The application context keeps the clients from holding on to the fragment's activity.
     */
    private val appContext = context.applicationContext
    /**
     * Created on first use, so a screen that never asks for a location never builds the client.
     */
    private val locationClient by lazy { LocationServices.getFusedLocationProviderClient(appContext) }
    private val settingsClient by lazy { LocationServices.getSettingsClient(appContext) }

    /**
     * Used only to describe the needs of the settings check: balanced power and a 10 s interval.
     * No updates are ever requested with it.
     */
    private val locationRequest: LocationRequest =
        LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, UPDATE_INTERVAL_MS).build()

    /**
     * Asks for the current location (the last known one when no fresh fix comes); the callback
     * gets null when there is none, when the permission is missing or when the request fails.
     */
    @SuppressLint("MissingPermission")
    fun requestLocation(callback: (Location?) -> Unit) {
        // The permission is checked before every request, and a missing one answers null at once.
        if (!LocationPermissions.isGranted(appContext)) {
            callback(null)
            return
        }
        try {
            // A null cancellation token means the request cannot be cancelled. Both a null result
            // and a failure fall back to the last known location.
            locationClient.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, null)
                .addOnSuccessListener { location ->
                    if (location != null) deliver(callback, location) else fetchLastLocation(callback)
                }
                .addOnFailureListener { fetchLastLocation(callback) }
        } catch (e: SecurityException) {
            // Thrown if the permission is revoked between the check and the call.
            callback(null)
        }
    }

    /**
     * Checks that the device's location settings allow a location request.
     */
    fun checkLocationSettings(onSuccess: OnSuccessListener<LocationSettingsResponse>, onFailure: OnFailureListener) {
        val request = LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build()
        settingsClient.checkLocationSettings(request)
            .addOnSuccessListener { if (fragment.isAdded) onSuccess.onSuccess(it) }
            .addOnFailureListener { if (fragment.isAdded) onFailure.onFailure(it) }
    }

    /**
     * The settings check that comes before reading a location for the map; on success the caller
     * reads the location with [fetchLastLocation].
     */
    fun requestLocationUpdate(onSuccess: OnSuccessListener<LocationSettingsResponse>, onFailure: OnFailureListener) =
        checkLocationSettings(onSuccess, onFailure)

    /**
     * The last known location, or null when there is none or it cannot be read.
     */
    @SuppressLint("MissingPermission")
    fun fetchLastLocation(callback: (Location?) -> Unit) {
        if (!LocationPermissions.isGranted(appContext)) {
            callback(null)
            return
        }
        try {
            // A success can still carry null when the device has no last fix, and that null is
            // passed on.
            locationClient.lastLocation
                .addOnSuccessListener { deliver(callback, it) }
                .addOnFailureListener { deliver(callback, null) }
        } catch (e: SecurityException) {
            // Same revoked-permission case as in requestLocation.
            callback(null)
        }
    }

    private fun deliver(callback: (Location?) -> Unit, location: Location?) {
        // Drops the answer when the fragment has left its activity, so the callback then never
        // runs.
        if (fragment.isAdded) callback(location)
    }

    private companion object {
        const val UPDATE_INTERVAL_MS = 10_000L
    }
}
