package com.drarerio.android.srp.map.markers

import android.content.Context
import com.drarerio.android.srp.data.SrpHomeListingModel
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Makes the MarkerRepository of a map and reads the home a marker stands for.
 */
object MarkerRepositories {
    /** A repository that adds its markers through markerOptionsCreator (GoogleMap.addMarker). */
    fun create(context: Context, markerOptionsCreator: (MarkerOptions) -> Marker?): MarkerRepository =
        MarkerRepository(markerOptionsCreator)

    /** The home of a marker made by a MarkerRepository; null for other markers. */
    fun modelOf(marker: Marker): SrpHomeListingModel? = marker.tag as? SrpHomeListingModel
}
