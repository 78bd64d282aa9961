/*
 * Adapts the search-result homes to LocalInfoMapView. Each home becomes a feature at its converted
 * position, weighted by its listing card's price and labelled with its address. The clusters
 * regroup those features on a grid whose size depends on the zoom. A null home list acts as empty,
 * so both features and clusters are then empty.
 */
package cluster

import com.drarerio.android.map.maplayers.MapLayerFeature
import com.drarerio.android.srp.data.SrpHomeListingModel
import com.drarerio.android.srp.map.GoogleMapListenerRegistryFactory
import com.drarerio.android.srp.map.MapListenerRegistry
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import geo.LatLngConverter
import localinfo.LocalInfoMapView
import kotlin.math.floor
import kotlin.math.pow

/**
 * The SRP map as the local-info layers see it: the homes shown as markers, alone or grouped into
 * clusters of nearby homes for the current zoom.
 */
class ClusterManager(
    override val map: GoogleMap,
    homes: List<SrpHomeListingModel>?,
    private val listenerRegistryFactory: GoogleMapListenerRegistryFactory,
) : LocalInfoMapView {
    /**
     * Null becomes an empty list here, so no later code needs a null check.
     */
    private val homes: List<SrpHomeListingModel> = homes.orEmpty()

    /**
     * The features are rebuilt on every call, and clusters recompute them each time.
     */
    override fun features(): List<MapLayerFeature> = homes.map { home ->
        val card = home.getListingCard()
        MapLayerFeature(LatLngConverter.toLatLng(home.location.latLng), card.priceValue.toDouble(), card.address)
    }

    /**
     * Homes in one grid cell form a cluster at the cells' mean position. A cell spans
     * CLUSTER_CELL_DEGREES at zoom 10 and halves with each zoom level.
     */
    override fun clusters(zoom: Float): List<MapLayerFeature> {
        // At zoom 11 the cell is 0.05 / 2 = 0.025 degrees, and at zoom 9 it is 0.1. For a home at
        // 37.77, -122.42 at zoom 11, the key is (floor(1510.8), floor(-4896.8)) = (1510, -4897).
        val cell = CLUSTER_CELL_DEGREES / 2.0.pow((zoom - 10f).toDouble())
        return features()
            .groupBy { floor(it.position.latitude / cell) to floor(it.position.longitude / cell) }
            .values
            .map { group ->
                val lat = group.sumOf { it.position.latitude } / group.size
                val lng = group.sumOf { it.position.longitude } / group.size
                // The value is the number of homes in the group, and there is no label. A lone
                // home still becomes a cluster, with value 1 at its own position.
                MapLayerFeature(LatLng(lat, lng), group.size.toDouble(), null)
            }
    }

    /**
     * Delegates to the injected factory.
     */
    override fun createListenerRegistry(): MapListenerRegistry = listenerRegistryFactory.createListenerRegistry()

    private companion object {
        const val CLUSTER_CELL_DEGREES = 0.05
    }
}
