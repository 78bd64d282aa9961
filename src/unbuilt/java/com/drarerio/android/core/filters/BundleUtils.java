/*
 * Writes the persisted filter for one index type into an Android Bundle so a search can be rebuilt
 * from saved settings. The constructor caches the three filter objects from
 * PersistedFiltersManager. updatePersistedFilterValues puts the type-specific flags first, then
 * the shared location, price, type, bath, bed and size values, and returns the same bundle it
 * mutated.
 */
package com.drarerio.android.core.filters;

import android.content.Context;
import android.os.Bundle;

import com.drarerio.android.core.constant.DrarerioBundle;
import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.preferences.filter.AbstractPropertyFilter;
import com.drarerio.android.core.preferences.filter.ForSaleFilter;
import com.drarerio.android.core.preferences.filter.PersistedFiltersManager;
import com.drarerio.android.core.preferences.filter.RentalFilter;
import com.drarerio.android.core.preferences.filter.SoldFilter;

public class BundleUtils {

    private PersistedFiltersManager filtersManager;
    private SoldFilter soldFilter;
    private RentalFilter rentalFilter;
    private ForSaleFilter forsaleFilter;

    public BundleUtils(Context context) {
        filtersManager = PersistedFiltersManager.getInstance(context);
        rentalFilter = filtersManager.getRentalFilter();
        soldFilter = filtersManager.getSoldFilter();
        forsaleFilter = filtersManager.getForSaleFilter();
    }

    public Bundle updatePersistedFilterValues(Bundle inBundle, String indexType) {
        DrarerioDebug.log("BundleUtils *** updatePersistedFilterValues *** indexType = " + indexType, DrarerioDebug.LOG_TYPE_INFO);
        AbstractPropertyFilter persistedObject = null;

        // The index type is matched exactly and case-sensitively against "For Rent", "For Sale"
        // and "Sold", the same strings FilterToApiParam sets as idt. Any other value leaves
        // persistedObject null, and the shared section then dereferences it.
        if (indexType.equals("For Rent")) {
            // Boolean options below are stored as 1 or 0 ints, matching the 1-means-true reading
            // in ApiParamToFilter.
            persistedObject = rentalFilter;

            // rental filter params
            updateBundleInt(inBundle, DrarerioBundle.PETS_ALLOWED, (rentalFilter.getPetsAllowedOnly()) ? 1 : 0);
            updateBundleString(inBundle, DrarerioBundle.INDEX_TYPE, "For Rent");

        } else if (indexType.equals("For Sale")) {
            persistedObject = forsaleFilter;

            // forsale filter params
            updateBundleInt(inBundle, DrarerioBundle.OPEN_HOUSE, (forsaleFilter.getShowOpenHomesOnly()) ? 1 : 0);
            updateBundleInt(inBundle, DrarerioBundle.PRICE_REDUCTION, (forsaleFilter.getShowPriceReducedOnly()) ? 1 : 0);
            updateBundleString(inBundle, DrarerioBundle.LISTING_TYPE, forsaleFilter.getListingTypes());
            updateBundleString(inBundle, DrarerioBundle.INDEX_TYPE, "For Sale");

        } else if (indexType.equals("Sold")) {
            persistedObject = soldFilter;

            // sold filter params
            updateBundleInt(inBundle, DrarerioBundle.SOLD_WITHIN, soldFilter.getSoldWithin());
            updateBundleString(inBundle, DrarerioBundle.INDEX_TYPE, "Sold");
        }

        // General filter params
        String location = persistedObject.getLocation();
        // A null or empty location removes FREE_TEXT, so a value already in the incoming bundle
        // does not carry into the new search.
        if (location != null && !location.equals("")) {
            updateBundleString(inBundle, DrarerioBundle.FREE_TEXT, persistedObject.getLocation());
        } else {
            inBundle.remove(DrarerioBundle.FREE_TEXT);
        }

        // Prices are written as decimal strings, so 250000 becomes "250000"; baths go in as a
        // float while beds and size stay ints.
        updateBundleString(inBundle, DrarerioBundle.PRICE_RANGE_MIN, Integer.toString(persistedObject.getPriceMin()));
        updateBundleString(inBundle, DrarerioBundle.PRICE_RANGE_MAX, Integer.toString(persistedObject.getPriceMax()));
        updateBundleString(inBundle, DrarerioBundle.PROPERTY_TYPE, persistedObject.getPropertyType());
        updateBundleFloat(inBundle, DrarerioBundle.BATHROOM, persistedObject.getNumberOfBaths());
        updateBundleInt(inBundle, DrarerioBundle.BEDROOM, persistedObject.getNumberOfBeds());
        updateBundleInt(inBundle, DrarerioBundle.SQUARE_FEET, persistedObject.getNumberOfSqFt());
        // Both the raw square footage and its slider position are written, whereas
        // FilterToApiParam sends only the footage.
        updateBundleInt(inBundle, DrarerioBundle.SQUARE_FEET_PROGRESS, persistedObject.getNumberOfSqFtPosition());

        return inBundle;
    }

    /**
     * Thin wrapper over putString; an existing key is overwritten.
     */
    private void updateBundleString(Bundle currentBundle, String ElementName, String ElementValue) {
        currentBundle.putString(ElementName, ElementValue);
    }

    private void updateBundleInt(Bundle currentBundle, String ElementName, int ElementValue) {
        currentBundle.putInt(ElementName, ElementValue);
    }

    private void updateBundleFloat(Bundle currentBundle, String ElementName, float ElementValue) {
        currentBundle.putFloat(ElementName, ElementValue);
    }


}
