package com.drarerio.android.savedhomes;

import androidx.fragment.app.FragmentActivity;

import com.drarerio.core.content.manager.syncable.SavedListingManager;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.kotlincore.property.HomeDetailModel;
import com.drarerio.kotlincore.property.propertycard.HomeListingCard;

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
            SavedListingManager.getInstance().add(model.getTypedHomeId(), listingOf(model.getHome()), true);
        } else {
            SavedListingManager.getInstance().remove(model.getTypedHomeId(), true);
        }
    }

    /** The home as the saved and recent homes keep it (the older screens' listing). */
    public static SearchListingModel listingOf(HomeListingCard home) {
        SearchListingModel listing = new SearchListingModel();
        listing.setId(Long.parseLong(home.getHomeId()));
        listing.setStreetName(home.getAddress());
        listing.setCity(home.getCity());
        listing.setState(home.getState());
        listing.setZip(home.getZip());
        listing.setPrice(home.getPriceValue());
        listing.setBedrooms(home.getBedrooms());
        listing.setBathrooms((float) home.getBathrooms());
        listing.setSquareFeet(home.getFloorSpace());
        listing.setPropertyType(home.getPropertyType());
        listing.setPropertyStatus(home.getStatus());
        listing.setThumbnail(home.getPhotos().isEmpty() ? null : home.getPhotos().get(0));
        return listing;
    }
}
