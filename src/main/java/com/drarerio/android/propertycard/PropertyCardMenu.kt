/*
 * The base for a property card's overflow menu, which createMenu builds fresh on every show. Its
 * properties read through the view holder each time they are used, so they follow the card's
 * current binding. shareUrl sends the bound home's page to the system share sheet.
 */
package com.drarerio.android.propertycard

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.PopupMenu
import com.drarerio.kotlincore.analytic.HomeTrackingInput
import connectivity.ConnectivityUtils
import fe.ImpressionEligible

/**
 * The overflow menu of a property card; subclasses build the menu and act on its items.
 */
abstract class PropertyCardMenu(private val viewHolder: PropertyCardViewHolder) {

    protected val context: Context
        get() = viewHolder.itemView.context

    protected val itemView: View
        get() = viewHolder.itemView

    protected val presenter: PropertyCardPresenter
        get() = viewHolder.presenter

    /** The home of the card; null before the card is bound. */
    protected val item: ImpressionEligible?
        get() = viewHolder.item

    protected val canHide: Boolean
        get() = presenter.config.canHide

    /** Where the note about a hidden home points. */
    protected val hideAnchor: View
        get() = viewHolder.menuButton

    /** Hiding needs the network: false when the device is offline. */
    protected val hideConfirmation: () -> Boolean = { ConnectivityUtils.isOnline(context) }

    /**
     * Subclasses return a new PopupMenu for anchorView, and show displays it at once.
     */
    abstract fun createMenu(anchorView: View): PopupMenu

    fun show(anchorView: View) {
        createMenu(anchorView).show()
    }

    /**
     * Shares the home's page: [urlFormat] takes the home's detail path as its argument. [onShared]
     * gets the home's tracking input once the share sheet is opened.
     */
    protected fun shareUrl(urlFormat: String, onShared: (HomeTrackingInput) -> Unit) {
        // Returns without doing anything when the card is unbound or its listing has no url;
        // onShared is then not called.
        val home = viewHolder.item ?: return
        val path = home.listing.getListingCard().url ?: return
        // urlFormat must hold one %s for the path; for example, "see %s" with the path "/a" gives
        // "see /a".
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, String.format(urlFormat, path))
        // The chooser has no title, and onShared runs as soon as it is started, not after the user
        // picks a target.
        context.startActivity(Intent.createChooser(send, null))
        onShared(home.trackingInput)
    }
}
