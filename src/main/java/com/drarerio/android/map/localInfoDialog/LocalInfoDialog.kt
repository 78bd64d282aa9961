/*
 * Flattens the layers and their sub-layers into one single-choice list. It keeps a parallel list
 * of id pairs in the same order, so a tapped row index maps back to ids. The AlertDialog is built
 * and shown during construction, and the listener is read only on a tap. Its inputs have the
 * shapes that MapLayersController's getAvailableLayers and getAvailableSubLayers return.
 */
package com.drarerio.android.map.localInfoDialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.drarerio.android.R
import com.drarerio.android.map.maplayers.MapLayer
import com.drarerio.android.map.maplayers.MapLayerResources
import com.drarerio.android.map.maplayers.MapSubLayer

/**
 * The local-info dialog: lists every sub-layer of the offered layers ("Layer: Sub-layer") to pick
 * one. It opens when made; picking an item closes it and tells the selection listener.
 */
class LocalInfoDialog(
    activity: Activity,
    availableLayers: List<MapLayer>,
    availableSubLayers: Map<String, List<MapSubLayer>>,
) {
    /**
     * A layer with no entry in availableSubLayers adds no items. The labels below use the same
     * traversal, so the index which matches this list.
     */
    private val items: List<Pair<String, String>> = availableLayers.flatMap { layer ->
        availableSubLayers[layer.id].orEmpty().map { layer.id to it.id }
    }
    private var selectionListener: ((Pair<String, String>) -> Unit)? = null

    private val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setTitle(R.string.local_info_dialog_title)
        .setSingleChoiceItems(
            availableLayers.flatMap { layer ->
                availableSubLayers[layer.id].orEmpty().map { subLayer -> MapLayerResources(activity).title(layer, subLayer) }
            }.toTypedArray(),
            -1,
        ) { dialog, which ->
            dialog.dismiss()
            selectionListener?.invoke(items[which])
        }
        .setNegativeButton(android.R.string.cancel, null)
        .show()

    /** Marks the shown layer's item (layer id to sub-layer id); null marks none. */
    fun setActiveLayerIds(layerSubLayerIds: Pair<String, String>?) {
        // Pairs compare by value, so any pair with the same ids finds its row. An unknown pair or
        // null gives -1, and no row changes.
        val index = items.indexOf(layerSubLayerIds)
        if (index >= 0) {
            dialog.listView?.setItemChecked(index, true)
        }
    }

    /** Told the ids (layer id to sub-layer id) of the item the user picks. */
    fun setSubLayerSelectionListener(listener: (Pair<String, String>) -> Unit) {
        selectionListener = listener
    }
}
