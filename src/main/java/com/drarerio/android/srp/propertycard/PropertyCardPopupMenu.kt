/*
 * Builds the overflow popup menu for a search-results property card and runs its share and hide
 * actions. createMenu inflates the menu, drops the hide entry when hiding isn't allowed, and sends
 * every click to onMenuAction by item id. Hiding goes through the presenter, whose callback
 * unsaves a saved home and then shows the hide-homes popup.
 */
package com.drarerio.android.srp.propertycard

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import com.drarerio.android.R
import com.drarerio.android.R.id as ViewId
import com.drarerio.android.analytics.AnalyticsTracker
import com.drarerio.android.hidehomes.HideHomesHelper
import com.drarerio.android.popups.SnackbarBuilder
import com.drarerio.android.propertycard.PropertyCardMenu
import com.drarerio.android.propertycard.PropertyCardViewHolder
import com.drarerio.android.savedhomes.SavedHomeConverter
import com.drarerio.android.savedhomes.SavedHomesRepository
import com.drarerio.core.content.manager.syncable.SavedListingManager
import com.drarerio.kotlincore.analytic.HomeTrackingInput
import fe.ImpressionEligible

internal class PropertyCardPopupMenu(private val propertyCardViewHolder: PropertyCardViewHolder) : PropertyCardMenu(propertyCardViewHolder)
{
    override fun createMenu(anchorView: View) : PopupMenu
    {
        return PopupMenu(context, anchorView).apply {

            inflate(R.menu.srp_property_card_menu)
            // The item is removed right after inflating, so hide can only be picked when canHide
            // is true at the moment the menu is created.
            if (!canHide)
            {
                menu.removeItem(ViewId.property_desc_hide)
            }

            setOnMenuItemClickListener { menuItem ->
                onMenuItemClick(anchorView, menuItem)
            }
        }
    }

    private fun onMenuItemClick(view: View, item: MenuItem) : Boolean
    {
        return onMenuAction(item.itemId, view)
    }

    private fun runHideAction()
    {
        // Does nothing when no item is bound. Otherwise the presenter hides the item, and its
        // callback runs the unsave and popup steps in hideSavedHome.
        item?.let {
            presenter.hide(item!!) {
                hideSavedHome(it)
            }
        }
    }

    private fun hideSavedHome(item: ImpressionEligible)
    {
        // Unsave the home first if it is currently saved
        if (SavedListingManager.getInstance().isSaved(item.typedHomeId))
        {
            SavedHomeConverter.toSavedHome(item).apply {
                SavedHomesRepository().remove(this, false)

                propertyCardViewHolder.setHidden(true)
            }
        }

        // The popup is attached to the card's parent, and the as? cast passes null when that
        // parent isn't a ViewGroup.
        HideHomesHelper.showHideHomesPopup(itemView.parent as? ViewGroup, hideAnchor)
    }

    private fun onMenuAction(id: Int, view: View): Boolean
    {
        // Returns true for the two handled ids so the click is consumed, and false for any other
        // id.
        when (id)
        {
            ViewId.property_desc_share ->
            {
                shareUrl(context.getString(R.string.search_result_page_share_url)) {
                    trackShare(it)
                }
                return true
            }

            ViewId.property_desc_hide ->
            {
                // When hideConfirmation returns false, the hide is skipped and a no-connection
                // snackbar is shown instead, so hide tracking is only sent when a hide actually
                // starts.
                if (hideConfirmation.invoke())
                {
                    AnalyticsTracker.trackHide(item?.trackingInput)
                    runHideAction()
                }
                else
                {
                    SnackbarBuilder(view).showNoConnectionError()
                }
                return true
            }

            else -> return false
        }
    }

    private fun trackShare(input: HomeTrackingInput)
    {
        AnalyticsTracker.trackShare(input)
    }
}
