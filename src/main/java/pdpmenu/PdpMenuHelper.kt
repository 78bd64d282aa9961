/*
 * Puts the save and share actions into a toolbar and keeps the save heart in step with
 * SavedHomesStore. The calls have an order. inflateMenu adds the pdp_menu_actions views and keeps
 * them. bind then sets their visibility and clicks, and refreshSaveState or updateSaveButton
 * redraw the heart. Until inflateMenu has run, the other calls do nothing, because both views are
 * still null.
 */
package pdpmenu

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.core.data.local.saved.homes.SavedHomesStore
import com.drarerio.android.R
import com.drarerio.android.homedetail.toolbar.TintAwareImageView
import com.drarerio.android.savedhomes.SavePropertyHelper
import com.drarerio.android.view.helper.pdp.PdpMenuListener
import com.drarerio.android.view.helper.pdp.ShareHelper
import com.drarerio.kotlincore.property.HomeDetailModel

/**
 * The save and share actions of the toolbar of a screen over the detail (such as the photo
 * gallery, with [tabCount] media tabs), as the detail's own toolbar has them.
 */
class PdpMenuHelper(private val fragment: Fragment, tabCount: Int) {
    private var saveView: TintAwareImageView? = null
    private var shareView: TintAwareImageView? = null
    /**
     * The icon shown while the home is not saved; setSaveIcon replaces it, and the saved state
     * always uses ic_heart_selected.
     */
    private var saveIcon = R.drawable.ic_heart_unselected
    private var menuListener: PdpMenuListener? = null

    fun inflateMenu(toolbar: Toolbar) {
        LayoutInflater.from(toolbar.context).inflate(R.layout.pdp_menu_actions, toolbar, true)
        saveView = toolbar.findViewById(R.id.menu_item_save)
        shareView = toolbar.findViewById(R.id.menu_item_share)
    }

    fun setSaveIcon(icon: Int) {
        saveIcon = icon
    }

    /**
     * Shows the actions that the home allows. Saving while co-shopping ([isCoShoppingActive]) saves
     * the same way: shared boards are not part of this build.
     */
    fun bind(toolbar: Toolbar, model: HomeDetailModel, isCoShoppingActive: () -> Boolean) {
        // Both click listeners read menuListener when clicked, so a listener set after bind still
        // hears later clicks.
        shareView?.visibility = if (model.isShareable()) View.VISIBLE else View.GONE
        shareView?.setOnClickListener {
            ShareHelper().share(toolbar.context, model)
            menuListener?.onMenuItemClicked()
        }
        saveView?.visibility = if (model.isSaveable()) View.VISIBLE else View.GONE
        saveView?.setOnClickListener {
            // Nothing in this listener redraws the heart after toggling; that waits for
            // refreshSaveState or updateSaveButton.
            SavePropertyHelper(fragment.requireActivity()).toggleSave(model)
            menuListener?.onMenuItemClicked()
        }
    }

    fun setMenuListener(listener: PdpMenuListener) {
        menuListener = listener
    }

    fun refreshSaveState(model: HomeDetailModel) {
        updateSaveButton(SavedHomesStore.getInstance().isSaved(model.getPropertyId(), model.getPropertyType()), model.homeStatus)
    }

    /** A home with no status is not on the market, so it has nothing to save. */
    fun updateSaveButton(isSaved: Boolean, homeStatus: String?) {
        saveView?.setIcon(if (isSaved) R.drawable.ic_heart_selected else saveIcon, !isSaved)
        // This step only hides. A non-null status leaves whatever visibility bind set, so a button
        // hidden here is not shown again by this method.
        if (homeStatus == null) {
            saveView?.visibility = View.GONE
        }
    }
}
