/*
 * Copies latitude and longitude between the API's point model and the Google Maps LatLng, in both
 * directions.
 */
package geo

import com.drarerio.android.network.api.models.search.LatLngModel
import com.google.android.gms.maps.model.LatLng

/**
 * Converts the API's points into Google Maps points and back.
 */
object LatLngConverter {
    @JvmStatic
    fun toLatLng(point: LatLngModel): LatLng = LatLng(point.lat, point.lng)

    @JvmStatic
    fun toModel(latLng: LatLng): LatLngModel = LatLngModel(latLng.latitude, latLng.longitude)
}
