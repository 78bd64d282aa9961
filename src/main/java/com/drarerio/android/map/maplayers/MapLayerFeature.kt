package com.drarerio.android.map.maplayers

import com.google.android.gms.maps.model.LatLng

/**
 * One place a local-info layer shows: where it is, its weight (a price, or the number of homes of a
 * cluster) and its label.
 */
data class MapLayerFeature(val position: LatLng, val weight: Double, val label: String?)
