package com.drarerio.android.map.maplayers

import androidx.annotation.StringRes

/**
 * A local-info layer the user can pick in the local-info dialog, e.g. "Map type".
 */
data class MapLayer(val id: String, @StringRes val labelResId: Int)

/**
 * A choice within a layer (e.g. "Satellite"), drawn by the MapLayerFactory of its type.
 */
data class MapSubLayer(val id: String, @StringRes val labelResId: Int, val type: String)
