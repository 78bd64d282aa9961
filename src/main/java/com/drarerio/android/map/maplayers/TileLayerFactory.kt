/*
 * Switches the map's base type by the sub-layer's id and returns a layer whose removal puts back
 * the type that was showing when create ran.
 */
package com.drarerio.android.map.maplayers

import com.google.android.gms.maps.GoogleMap

/**
 * The base map's tiles: the map type named by the sub-layer (normal, satellite, terrain, hybrid).
 * Removing the layer brings back the map type that was shown before.
 */
class TileLayerFactory : MapLayerFactory {
    override val type = MapLayerFactory.TYPE_TILE

    override fun create(map: GoogleMap, subLayer: MapSubLayer, features: List<MapLayerFeature>): DrawnLayer {
        // Read before the change; e.g. NORMAL showing, sub-layer "satellite" sets SATELLITE, and
        // removing the layer sets NORMAL again.
        val previous = map.mapType
        map.mapType = when (subLayer.id) {
            SUB_LAYER_SATELLITE -> GoogleMap.MAP_TYPE_SATELLITE
            SUB_LAYER_TERRAIN -> GoogleMap.MAP_TYPE_TERRAIN
            SUB_LAYER_HYBRID -> GoogleMap.MAP_TYPE_HYBRID
            else -> GoogleMap.MAP_TYPE_NORMAL
        }
        return DrawnObjects(listOf({ map.mapType = previous }))
    }

    companion object {
        const val SUB_LAYER_NORMAL = "normal"
        const val SUB_LAYER_SATELLITE = "satellite"
        const val SUB_LAYER_TERRAIN = "terrain"
        const val SUB_LAYER_HYBRID = "hybrid"
    }
}
