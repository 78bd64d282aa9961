/*
 * Builds the intents that open MainActivity for each kind of search, pairing an action string with
 * the extra that ResultDispatcher.handleIntent reads back. Every builder sets
 * FLAG_ACTIVITY_CLEAR_TOP. The file also provides the fine location permission request used by the
 * dispatcher's location paths. That request runs a success callback on grant and, on permanent
 * denial, shows a dialog.
 */
package com.drarerio.android.srp

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.drarerio.android.R
import com.drarerio.android.activity.MainActivity
import com.drarerio.android.locationautocomplete.LocationSuggestionModel
import com.drarerio.android.network.api.models.search.NeighborhoodRegion
import com.drarerio.android.permissions.PermissionCallbacks
import com.drarerio.android.permissions.PermissionRequester
import com.drarerio.android.searches.SearchLocationBuilder
import com.drarerio.android.view.helper.getPermissionRequestDialog
import com.drarerio.android.view.helper.showPermissionDeniedDialog

/**
 * These names must equal the literals that ResultDispatcher.handleIntent compares against;
 * changing only one side sends that intent to the fallback search.
 */
private const val NEIGHBORHOOD_SEARCH_ACTION = "com.drarerio.android.ndp.neighborhood_search"
private const val INTENT_ACTION_LOCATION_ENCODED_HASH = "com.drarerio.android.activity.action_location_encoded_hash"
private const val INTENT_EXTRA_LOCATION_ENCODE_HASH = "com.drarerio.android.activity.extra_location_encoded_hash"
private const val INTENT_ACTION_CURRENT_LOCATION = "com.drarerio.android.activity.action_current_location"
private const val INTENT_ACTION_FREE_TEXT = "com.drarerio.android.activity.action_free_text"
private const val INTENT_ACTION_URL = "com.drarerio.android.activity.action_url"
private const val INTENT_EXTRA_FREE_TEXT = "com.drarerio.android.activity.extra_free_text"
private const val INTENT_EXTRA_NEIGHBORHOOD_SEARCH_LOCATION = "com.drarerio.android.ndp.neighborhood_search_location"
/**
 * Public because the crash-recovery check reads this extra as a boolean that must be true.
 */
const val LAUNCHED_BY_HANDLER = "launched_by_handler"

fun createLocationSuggestionIntent(context: Context, model: LocationSuggestionModel): Intent =
        MainActivity
                .newIntent(context).apply {
                    action = INTENT_ACTION_LOCATION_ENCODED_HASH
                    putExtra(INTENT_EXTRA_LOCATION_ENCODE_HASH, model)
                    // Assigning flags replaces any flags that newIntent set, whereas the
                    // neighborhood and URL builders use addFlags, which keeps them.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }

fun createCurrentLocationIntent(context: Context): Intent =
        MainActivity
                .newIntent(context).apply {
                    action = INTENT_ACTION_CURRENT_LOCATION
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }

fun createFreeTextIntent(context: Context, location: String): Intent =
        MainActivity
                .newIntent(context).apply {
                    action = INTENT_ACTION_FREE_TEXT
                    putExtra(INTENT_EXTRA_FREE_TEXT, location)
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }

fun createNeighborhoodSearchIntent(context: Context, neighborhoodId: Int): Intent {
    // Only the id is known here, so the region gets it as a string and empty strings for its other
    // two arguments.
    val searchLocation = SearchLocationBuilder()
            .withNeighborhood(NeighborhoodRegion("", neighborhoodId.toString(), ""))
            .build()

    return MainActivity.newIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).apply {
        putExtra(INTENT_EXTRA_NEIGHBORHOOD_SEARCH_LOCATION, searchLocation)
        action = NEIGHBORHOOD_SEARCH_ACTION
    }
}

fun createUrlIntent(context: Context, urlPath: String): Intent =
        MainActivity.newIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).apply {
            // This key is not a constant here, so it must be kept equal by hand to the one
            // ResultDispatcher reads.
            putExtra("com.drarerio.android.bundle.drarerioUri", urlPath)
            action = INTENT_ACTION_URL
        }

/**
 * Uses the fixed request code 1. onSuccess runs only when fine location is the first granted
 * permission.
 */
fun PermissionRequester.requestFineLocationPermission(activity: Activity, onSuccess: () -> Unit) {
    requestPermissions(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), object : PermissionCallbacks {
        override fun onPermissionsGranted(requestCode: Int, permissions: MutableList<String>) {
            if (permissions.firstOrNull() == Manifest.permission.ACCESS_FINE_LOCATION) {
                onSuccess()
            }
        }

        override fun onPermissionsDenied(requestCode: Int, permissions: MutableList<String>) {
            // After a denial, a false rationale result is taken to mean the user chose not to be
            // asked again; only then is the denied dialog shown, and otherwise nothing happens.
            val isLocationDeniedPermanently = !(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION))
            if (isLocationDeniedPermanently) {
                activity.showPermissionDeniedDialog(R.string.location_permission_permanently_denied)
            }
        }

        // Shown by the requester when a rationale is due. Its two listeners come from the
        // requester, so continuing or cancelling the request stays with it.
        override fun createRationaleDialog(onPositiveButtonClick: DialogInterface.OnClickListener, onNegativeButtonClick: DialogInterface.OnClickListener): AlertDialog =
                activity.getPermissionRequestDialog(
                        R.string.location_permission_message,
                        onPositiveButtonClick,
                        onNegativeButtonClick)
    })
}
