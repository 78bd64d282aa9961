/*
 * Indexes factories by type, for the renderer's lookup and for the type check in
 * MapLayersConfiguration.
 */
package com.drarerio.android.map.maplayers

import android.content.Context

/**
 * The MapLayerFactory of each sub-layer type.
 */
class LayerFactoryManager(private val context: Context, factories: Array<MapLayerFactory>) {
    /**
     * With two factories of one type, the later one in the array wins.
     */
    private val byType: Map<String, MapLayerFactory> = factories.associateBy { it.type }

    fun factoryFor(type: String): MapLayerFactory? = byType[type]

    fun supports(type: String): Boolean = type in byType
}
