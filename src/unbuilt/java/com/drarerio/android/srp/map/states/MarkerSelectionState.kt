/*
 * Map state that tracks one selected marker and its info card, and runs the search again when the
 * visible bounds change. onEnter must run first: it registers this state for marker selection
 * callbacks, starts observing the marker type, locks the camera and stores the search location
 * that onBoundsChanged builds on. onExit removes the observer, unlocks the camera and forgets the
 * selection.
 */
package com.drarerio.android.srp.map.states

import androidx.lifecycle.Observer
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.drarerio.android.network.api.models.search.SearchLocation
import com.drarerio.android.searches.SearchLocationBuilder
import com.drarerio.android.srp.data.SearchDataHelper
import com.drarerio.android.srp.map.MapSearchDispatcher
import com.drarerio.android.srp.map.SrpMapView
import com.drarerio.android.srp.repo.SearchRepoCallback
import com.drarerio.android.srp.repo.SearchRepoFilter
import com.drarerio.android.srp.repo.SearchResult

internal class MarkerSelectionState(private val dispatcher: MapSearchDispatcher, viewContract: SrpMapView) : MapState(viewContract, MapInfoCardState::class.java)
{
    private var selectedMarker: Marker? = null
    private lateinit var searchLocation: SearchLocation

    private val markerTypeObserver = Observer<Int> { applyMarkerType(it) }

    override fun onBoundsChanged(latLngBounds: LatLngBounds)
    {
        // Starts from the location stored in onEnter and sets the new bounds before the search is
        // dispatched.
        SearchLocationBuilder(searchLocation)
                .bounds(latLngBounds)
                .build()

                .run {
                    dispatcher.search(this, SearchRepoCallback(SearchRepoFilter))
                }
    }

    override fun onEnter(searchResult: SearchResult?)
    {
        (view as MapInfoCardState).setMarkerSelectionCallback(this)
        (view as MapInfoCardState).markerType.observeForever(markerTypeObserver)
        mapCameraControl.setCameraLocked(true)

        // Throws IllegalArgumentException when the result has no filter location, which leaves
        // searchLocation unset.
        requireNotNull(searchResult?.data?.filters?.location).let {
            searchLocation = it
        }

        searchResult?.data?.let {
            (view as MapInfoCardState).setSearchData(SearchDataHelper.fromModel(it.model))
            (view as MapInfoCardState).setFilters(it.homes)
        }
    }

    override fun onExit()
    {
        (view as MapInfoCardState).markerType.removeObserver(markerTypeObserver)
        mapCameraControl.setCameraLocked(false)
        selectedMarker = null
    }

    override fun hasMappableResult(searchResult: SearchResult) = searchResult.isMappableResult

    fun toggleMarkerSelection(marker: Marker)
    {
        // Tapping the marker that is already selected clears the selection and hides the card.
        // Tapping any other marker makes it the selected one and shows the card.
        when (marker)
        {
            selectedMarker ->
            {
                marker.c()

                (view as MapInfoCardState).hideInfoCard()

                selectedMarker = null
            }
            else ->
            {
                marker.k()

                (view as MapInfoCardState).showInfoCard()

                // A marker type value of 1 is treated as transit, here and in applyMarkerType.
                val isTransitLine = ((view as MapInfoCardState).markerType.value == 1)
                (view as MapInfoCardState).setMarkerSelected(marker, true, isTransitLine)

                selectedMarker = marker
            }
        }
    }

    fun deselectMarker(marker: Marker)
    {
        // Only the currently selected marker is unselected; passing any other marker changes
        // nothing.
        if (marker == selectedMarker)
        {
            val isTransitLine = ((view as MapInfoCardState).markerType.value == 1)
            (view as MapInfoCardState).setMarkerSelected(marker, false, isTransitLine)

            selectedMarker = null

            (view as MapInfoCardState).hideInfoCard()
        }
    }

    private fun applyMarkerType(type: Int)
    {
        (view as MapInfoCardState).setTransitSelected(type == 1)
    }
}
