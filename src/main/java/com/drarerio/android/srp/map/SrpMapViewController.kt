/*
 * Controls the map screen's overlay: the nearby card, map type toggle, remove-boundary button and
 * home count label. Draw-search work is forwarded to DrawSearchViewContract, and map callbacks and
 * events come from SrpMapController and MapLayersDelegate through interface delegation.
 * showOverlay assigns the lateinit views, so it must run before any method that touches them. A
 * nearby tap goes from permission check to an optional permission request, then a location
 * settings check, then the last known location, and finally a presenter camera animation; a
 * settings failure shows a toast instead.
 */
package com.drarerio.android.srp.map

import android.location.Location
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.card.MaterialCardView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.drarerio.android.R
import com.drarerio.android.map.DrawOverlay
import com.drarerio.android.popups.LocationToast
import com.drarerio.android.location.LocationPermissions
import com.drarerio.android.location.LocationUtil
import com.drarerio.android.permissions.PermissionRequester
import com.drarerio.android.propertycard.PropertyCardPresenter
import com.drarerio.android.srp.MainToChildCallbacks
import com.drarerio.android.srp.requestFineLocationPermission
import com.drarerio.android.ui.bottomNavigation.BottomNavQuickReturnCallback
import com.drarerio.android.utils.MapUtils
import com.drarerio.android.utils.ViewUtils
import com.drarerio.kotlincore.utils.StringUtils

/**
 * Binds the map screen's controls; map and layer handling is delegated.
 */
class SrpMapViewController(private val fragment: SrpMapFragment,
                           private val presenter: SrpMapPresenter,
                           private val propertyCardPresenter: PropertyCardPresenter,
                           private val drawSearchViewContractImpl: DrawSearchViewContract = DrawSearchViewContract(fragment, presenter))
    : SrpMapView,
        MapCallbacks by SrpMapController(
                fragment,
                presenter,
                propertyCardPresenter),
        MapCameraControl,
        MapEventListener by MapLayersDelegate(fragment, presenter) {

    /**
     * Assigned in showOverlay.
     */
    private lateinit var nearbyCard: MaterialCardView
    private lateinit var satelliteCard: MaterialCardView
    private lateinit var homeCountView: TextView
    private lateinit var satelliteButton: ImageButton
    private lateinit var satelliteLabel: TextView
    private lateinit var removeBoundaryButton: Button
    /**
     * Construction throws unless the fragment is attached, its activity implements
     * BottomNavQuickReturnCallback and its parent fragment implements MainToChildCallbacks.
     */
    private val bottomNavQuickReturnCallback: BottomNavQuickReturnCallback =
            requireNotNull(fragment.requireActivity() as? BottomNavQuickReturnCallback)
    private val mainToChildCallbacks: MainToChildCallbacks =
            requireNotNull(fragment.parentFragment as? MainToChildCallbacks)
    private var locationToast: LocationToast? = null

    private val locationUtil = LocationUtil(fragment.requireContext(), fragment)

    private fun checkLocationPermission() {

        MapUtils.initialize(fragment.requireContext())
        val hasLocationPermission = LocationPermissions.hasPermission(fragment.requireContext())

        // With permission the location is requested at once. Otherwise the activity must implement
        // PermissionRequester, and its callback continues the flow.
        if (hasLocationPermission) {
            requestDeviceLocation()
        } else {
            val activity = fragment.requireActivity()
            val permissionRequester = requireNotNull(activity as? PermissionRequester)
            permissionRequester.requestFineLocationPermission(activity) {
                fetchLocationAfterPermission()
            }
        }
    }

    private fun fetchLocationAfterPermission() {
        requestDeviceLocation()
    }

    private fun onNearbyCardClick(view: View) {
        checkLocationPermission()
    }

    private fun onSatelliteClick(view: View) {
        presenter.onMapTypeToggle()
    }

    private fun requestDeviceLocation() {
        // Success moves on to reading the last location; any failure shows the location-off toast.
        locationUtil.requestLocationUpdate(OnSuccessListener<LocationSettingsResponse> {
            onLocationSettingsResult(it)
        }, OnFailureListener {
            showLocationOffToast(it)
        })

    }

    /**
     * The settings response content is not read; success alone triggers the fetch.
     */
    private fun onLocationSettingsResult(result: LocationSettingsResponse) {
        locationUtil.fetchLastLocation {
            updateMapToLocation(it)
        }
    }

    private fun updateMapToLocation(location: Location?) {
        val lat = location?.latitude
        val lon = location?.longitude

        // A null location leaves the camera where it is.
        if (lat == null || lon == null) {
            return
        }

        presenter.animateToLocation(LatLng(lat, lon))
    }

    private fun showLocationOffToast(it: Exception) {
        // Cancels the previous toast so repeated failures do not queue up. The exception is not
        // used.
        if (locationToast != null) {
            locationToast?.cancel()
        }

        locationToast = LocationToast(fragment.context)
        val string = fragment.resources.getString(R.string.location_turned_off)
        locationToast?.showMessage(string, Toast.LENGTH_LONG)
    }

    private val isHybridMode = mainToChildCallbacks.isHybridMode()

    private fun setupRemoveBoundaryButton() {
        // Waits until the button is laid out with a positive height. It then removes itself and
        // pushes the button down by removeBoundaryButtonTranslateY, its hidden position. Returning
        // true lets every frame draw.
        removeBoundaryButton.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                return if (removeBoundaryButton.height <= 0) {
                    true
                } else {
                    removeBoundaryButton.viewTreeObserver.removeOnPreDrawListener(this)
                    removeBoundaryButton.translationY = removeBoundaryButtonTranslateY
                    true
                }
            }

        })
        removeBoundaryButton.setOnClickListener { onRemoveBoundaryClick(it) }
    }

    /**
     * Computed at construction from 100 dp, so it is ready before showOverlay installs the
     * pre-draw listener.
     */
    private val removeBoundaryButtonTranslateY = ViewUtils.dpToPixels(100f, fragment.requireContext())

    private fun onRemoveBoundaryClick(view: View) {
        presenter.refreshSearch()
    }

    /**
     * Binds the views first, lets the draw-search contract bind its own, and only then installs
     * listeners that use these views.
     */
    override fun showOverlay(rootView: View) {
        nearbyCard = rootView.findViewById(R.id.nearby_card)
        satelliteCard = rootView.findViewById(R.id.satellite_card)
        removeBoundaryButton = rootView.findViewById(R.id.fragment_srp_map_remove_boundary)
        satelliteButton = rootView.findViewById(R.id.satellite)
        satelliteLabel = rootView.findViewById(R.id.satellite_label)
        homeCountView = rootView.findViewById(R.id.fragment_srp_map_home_count)
        drawSearchViewContractImpl.showOverlay(rootView)

        setupRemoveBoundaryButton()

        nearbyCard.setOnClickListener { v -> onNearbyCardClick(v) }
        satelliteCard.setOnClickListener { v -> onSatelliteClick(v) }
    }

    override fun setLoadingVisible(loading: Boolean) {
        // In hybrid mode the bottom bar is never touched. Otherwise its visibility follows the
        // loading flag.
        if (!mainToChildCallbacks.isHybridMode()) {
            bottomNavQuickReturnCallback.setVisible(loading)
        }
    }

    override fun setMapTypeIcon(iconResId: Int) {
        satelliteButton.setImageResource(iconResId)
        // Only ic_satellite_fab gets the other label. ic_map_fab and any unknown icon both get
        // srp_map_button_map.
        val buttonLabel = if (iconResId == R.drawable.ic_map_fab) {
            R.string.srp_map_button_map
        } else if (iconResId == R.drawable.ic_satellite_fab) {
            R.string.local_info_dialog_map_type_text
        } else {
            R.string.srp_map_button_map
        }
        satelliteLabel.setText(buttonLabel)
    }

    override fun setDrawSearchEnabled(enabled: Boolean) {
        drawSearchViewContractImpl.setDrawSearchEnabled(enabled)
    }

    override fun setOverlay(type: DrawOverlay.Overlay, drawn: Boolean) {
        drawSearchViewContractImpl.setOverlay(type, drawn)
    }

    override fun setEmptyStateVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        homeCountView.visibility = visibility
    }

    override fun setHomeCountText(homeCount: Int, text: String?) {
        var homeCountText = text
        // Supplied non-empty text wins. Otherwise a count above zero uses the plural, so homeCount
        // 3 with null text gives the plural form for 3; zero or a negative count gives the
        // no-homes string.
        if (StringUtils.isNullOrEmpty(homeCountText)) {
            homeCountText = if (homeCount > 0) {
                fragment.resources.getQuantityString(R.plurals.srp_map_homes_count, homeCount, homeCount)
            } else {
                fragment.resources.getString(R.string.srp_map_no_homes_found)
            }
        }
        homeCountView.text = homeCountText
    }

    /**
     * The second argument is used as override text for the label.
     */
    override fun updateHomeCount(listingCount: Int, maxListingCountReached: String?) = setHomeCountText(listingCount, maxListingCountReached)

    override fun setBottomPadding(padding: Int) {
        drawSearchViewContractImpl.setBottomPadding(padding)
    }

    override fun setCameraLocked(locked: Boolean) {
        // Locked shows the button (offset 0); unlocked pushes it down by the 100 dp offset.
        val translationY = if (locked) 0f else removeBoundaryButtonTranslateY
        // When the button is already at the target, any running animation is cancelled instead of
        // restarted. Otherwise it animates over 100 ms from wherever it currently sits.
        if (removeBoundaryButton.translationY == translationY) {
            removeBoundaryButton.animate().cancel()
        } else {
            removeBoundaryButton.animate()
                    .setInterpolator(FastOutSlowInInterpolator())
                    .setDuration(100)
                    .translationY(translationY).start()
        }
    }

    /**
     * Only detaches the click listeners of the nearby card and the remove-boundary button; the
     * satellite card keeps its listener.
     */
    override fun clearMarkers() {
        nearbyCard.setOnClickListener(null)
        removeBoundaryButton.setOnClickListener(null)
    }

    override fun onDrawSearchClick() {
        drawSearchViewContractImpl.onDrawSearchClick()
    }
}
