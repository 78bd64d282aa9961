/*
 * Contract for a closable panel: show opens or refreshes it with a title and an optional legend,
 * hide closes it, and the listener hears both changes.
 */
package com.drarerio.android.map.views

/**
 * The panel that shows which local-info layer is on the map, with its legend and a close button.
 */
interface MapLayersView {
    /** Told when the panel opens and when the user (or the app) closes it. */
    interface Listener {
        fun onOpened()

        fun onClosed()
    }

    fun setListener(listener: Listener)

    /** Opens the panel, or updates it when open. */
    fun show(title: String, legend: String?)

    /** Closes the panel if open. */
    fun hide()
}
