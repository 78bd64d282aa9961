package com.drarerio.android.savedhomes;

import androidx.fragment.app.FragmentActivity;

import com.drarerio.core.content.manager.syncable.SavedListingManager;
import com.drarerio.kotlincore.property.HomeDetailModel;

import app.core.data.local.saved.homes.SavedHomesStore;

/**
 * Saves a home shown on the detail screen, or unsaves it when it is saved, in the app's saved
 * homes, whose observers hear of it.
 */
public class SavePropertyHelper {

    public SavePropertyHelper(FragmentActivity activity) {
    }

    public void toggleSave(HomeDetailModel model) {
        boolean save = !SavedHomesStore.getInstance().isSaved(model.getPropertyId(), model.getPropertyType());
        if (save) {
            SavedListingManager.getInstance().add(model.getTypedHomeId(), model.getPropertyId(), model.getPropertyType(), true);
        } else {
            SavedListingManager.getInstance().remove(model.getTypedHomeId(), true);
        }
    }
}
