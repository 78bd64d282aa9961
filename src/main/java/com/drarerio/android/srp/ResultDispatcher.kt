/*
 * Routes an incoming Intent to one kind of search on a SearchViewModel, choosing the branch by the
 * intent action and its extras. The free-text, neighborhood and URL actions fall through to a
 * fallback when their extra is missing or blank, and so does any action not matched. The fallback
 * runs only when the view model has no result yet: it decodes the saved search from the persistent
 * store and runs it, or searches by device location when nothing usable is saved. Location paths
 * first make sure fine location permission is granted through the hosting activity's
 * PermissionRequester, then ask LocationUtil for a fix. A crash-recovery dialog check runs before
 * any routing.
 */
package com.drarerio.android.srp

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.drarerio.android.R
import com.drarerio.android.location.LocationPermissions
import com.drarerio.android.location.LocationUtil
import com.drarerio.android.locationautocomplete.LocationSuggestionModel
import com.drarerio.android.network.api.models.search.LatLngBoundingBox
import com.drarerio.android.network.api.models.search.SearchLocation
import com.drarerio.android.network.api.params.SearchHomesParams
import com.drarerio.android.permissions.PermissionRequester
import com.drarerio.android.popups.LocationToast
import com.drarerio.android.searches.SearchParamsCodec
import com.drarerio.android.searches.SearchPersistentStore
import com.drarerio.android.searches.createSearchPersistentStore as defaultSearchPersistentStore
import com.drarerio.android.srp.repo.FilterModifiedReason
import com.drarerio.android.srp.repo.NeighborhoodSearchCallback
import com.drarerio.android.srp.repo.RequestStateReason
import com.drarerio.android.srp.repo.SearchCallback
import com.drarerio.android.srp.repo.SearchViewModel
import com.drarerio.core.setLastCrashRecovery
import com.drarerio.kotlincore.utils.isPresent
import connectivity.ConnectivityUtils
import dialog.ThemedDialogBuilder
import geo.isWithinServiceArea

/**
 * The fragment must be attached when this is built, because the default LocationUtil and the
 * permission lookup below both call require* methods on it, and those throw without a context or
 * activity.
 */
class ResultDispatcher(private val fragment: Fragment, private val locationUtil: LocationUtil = LocationUtil(fragment.requireContext(), fragment), private val searchPersistentStore: SearchPersistentStore = defaultSearchPersistentStore()) {
    /**
     * The hosting activity must implement PermissionRequester, otherwise requireNotNull throws at
     * construction.
     */
    private val permissionCallback: PermissionRequester = requireNotNull(fragment.requireActivity() as? PermissionRequester)
    /**
     * Kept so that a new location error toast cancels the one still showing instead of stacking on
     * it.
     */
    private var locationToast: LocationToast? = null

    private fun showCrashRecoveryDialog(intent: Intent) {
        // The dialog appears only when the extra is present and true; the recovery time is
        // recorded before the dialog is shown.
        if (intent.getBooleanExtra("launched_by_handler", false)) {
            setLastCrashRecovery(System.currentTimeMillis())
            ThemedDialogBuilder(fragment.requireContext())
                .setMessage(R.string.srp_crash_recovery_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    private fun requestLocationPermission(searchViewModel: SearchViewModel) {
        // The callback fires only when the grant reports fine location as its first permission; on
        // denial no search is started from here.
        permissionCallback.requestFineLocationPermission(fragment.requireActivity()
        ) { searchAfterPermissionGranted(searchViewModel) }
    }

    private fun searchAfterPermissionGranted(searchViewModel: SearchViewModel) {
        // Re-enters the permission check, which now passes, so the flow continues to the location
        // request.
        searchWithLocationOrPermission(searchViewModel)
    }

    private fun searchWithSavedSearch(searchViewModel: SearchViewModel) {
        val savedSearch: String = searchPersistentStore.savedSearch()
        val savedSearchParams: SearchHomesParams? = SearchParamsCodec.decodeOrNull(savedSearch)
        // A null decode result, for example when nothing is stored or it cannot be parsed, falls
        // back to a search by device location.
        if (savedSearchParams != null) {
            searchViewModel.searchWithParams(savedSearchParams, SearchCallback())
        } else {
            searchWithLocationOrPermission(searchViewModel)
        }
    }

    private fun searchWithLocationOrPermission(searchViewModel: SearchViewModel) {
        val context = fragment.requireContext()
        if (!LocationPermissions.isGranted(context)) {
            requestLocationPermission(searchViewModel)
        } else {
            requestCurrentLocation(searchViewModel)
        }
    }

    private fun requestCurrentLocation(searchViewModel: SearchViewModel) {
        locationUtil.requestLocation { location -> searchNearLocation(searchViewModel, location) }
    }

    /**
     * A null fix ends the flow with no search and no message.
     */
    private fun searchNearLocation(searchViewModel: SearchViewModel, location: Location?) {
        if (location != null) {
            val isWithinServiceArea = location.latitude.isWithinServiceArea(location.longitude)
            // Outside the service area the device position is not used; the search runs by a fixed
            // URL path.
            if (!isWithinServiceArea) {
                val encodedHash = "/CA/San_Francisco"
                searchViewModel.searchByUrl(encodedHash)
            } else {
                // The bounding box is derived from the single fix and sent as the search
                // location's coordinates.
                val bbox = LatLngBoundingBox(location)
                val searchLocation = SearchLocation()
                searchLocation.coordinates = bbox
                searchViewModel.searchLocation(searchLocation, RequestStateReason())
            }
        }
    }

    /**
     * Unlike searchWithLocationOrPermission, this path checks the device location settings before
     * asking for a fix; if that check fails, only a toast is shown.
     */
    private fun requestPlayServicesLocation(searchViewModel: SearchViewModel) {
        val context = fragment.requireContext()
        if (!LocationPermissions.isGranted(context)) {
            requestLocationPermission(searchViewModel)
        } else {
            val settingsSuccessListener = OnSuccessListener<LocationSettingsResponse> { result: LocationSettingsResponse -> onLocationSettingsSuccess(searchViewModel, result) }
            val failureListener = OnFailureListener { e: Exception -> showLocationErrorToast(e) }
            locationUtil.checkLocationSettings(settingsSuccessListener, failureListener)
        }
    }

    private fun onLocationSettingsSuccess(searchViewModel: SearchViewModel, result: LocationSettingsResponse) {
        requestCurrentLocation(searchViewModel)
    }

    private fun showLocationErrorToast(e: Exception) {
        // Returns quietly when the fragment has been detached, since the toast needs a context.
        val context = fragment.context ?: return

        locationToast?.cancel()
        locationToast = LocationToast(context)

        val message: String
        // The message is picked from the current connectivity state, not from the exception passed
        // in.
        if (ConnectivityUtils.hasLocationIssue(context)) {
            message = context.getString(R.string.location_turned_off)
        } else {
            message = context.getString(R.string.error_no_connection)
        }

        locationToast?.show(message, Toast.LENGTH_LONG)
    }

    private fun searchWithSavedParams(searchViewModel: SearchViewModel) {
        val persisted: String = searchPersistentStore.savedSearch()
        val params: SearchHomesParams = SearchParamsCodec.decode(persisted)
        // A new FilterModifiedReason is passed here and to hasPendingRequest. When the view model
        // reports no pending request for it, the location search runs as well.
        searchViewModel.searchWithParams(params, FilterModifiedReason())
        if (!searchViewModel.hasPendingRequest(FilterModifiedReason())) {
            searchWithLocationOrPermission(searchViewModel)
        }
    }

    /**
     * Each matched branch returns early. Only blank or missing free text, neighborhood or URL
     * extras, or an unknown action, reach the fallback at the end.
     */
    fun handleIntent(intent: Intent, searchRepo: SearchViewModel) {
        showCrashRecoveryDialog(intent)
        val action = intent.action
        if ("com.drarerio.android.activity.intent_action_filter" == action) {
            searchWithSavedParams(searchRepo)
            return
        } else if ("com.drarerio.android.activity.action_current_location" == action) {
            requestPlayServicesLocation(searchRepo)
            return
        } else if ("com.drarerio.android.activity.action_location_encoded_hash" == action) {
            val suggestion = intent.getParcelableExtra<LocationSuggestionModel?>("com.drarerio.android.activity.extra_location_encoded_hash")
            // A missing suggestion still returns, so this action never reaches the fallback.
            if (suggestion != null) {
                val encodedHash = suggestion.encodedHash()
                searchRepo.searchByEncodedHash(encodedHash)
            }
            return
        } else if ("com.drarerio.android.activity.action_free_text" == action) {
            val freeText = intent.getStringExtra("com.drarerio.android.activity.extra_free_text")
            if (isPresent(freeText)) {
                searchRepo.searchFreeText(freeText!!)
                return
            }
        } else if ("com.drarerio.android.ndp.neighborhood_search" == action) {
            val location = intent.getParcelableExtra<SearchLocation?>("com.drarerio.android.ndp.neighborhood_search_location")
            if (location != null) {
                searchRepo.setLocation(location, NeighborhoodSearchCallback())
                return
            }
        } else if ("com.drarerio.android.activity.action_url" == action) {
            var urlPath = intent.getStringExtra("com.drarerio.android.bundle.drarerioUri")
            if (isPresent(urlPath)) {
                // A value starting with http is parsed and reduced to its path. A bare path, as
                // createUrlIntent passes it, is used unchanged.
                if (urlPath!!.startsWith("http")) {
                    urlPath = Uri.parse(urlPath).path
                }
                // The parsed path can be null or empty for a URL with no path, in which case the
                // fallback runs.
                if (isPresent(urlPath)) {
                    searchRepo.searchByUrl(urlPath!!)
                    return
                }
            }
        }

        // An existing result is left on screen. Otherwise the saved search is tried first, then
        // the device location.
        if (!searchRepo.hasResult()) {
            searchWithSavedSearch(searchRepo)
        }
    }
}
