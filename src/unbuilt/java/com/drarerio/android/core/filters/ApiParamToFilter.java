/*
 * Copies a ListingAPIParams search into the persisted filter matching its index type, taken from
 * PersistedFiltersManager; FilterToApiParam performs the opposite copy. updateAllFilters sets
 * propertyFilter, writes the shared fields, then calls the type-specific generate method, so the
 * generate methods rely on propertyFilter already holding the matching subclass. clearAllFilters
 * resets all three persisted filters independently of params.
 */
package com.drarerio.android.core.filters;

import android.content.Context;

import com.drarerio.android.core.R;
import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.preferences.UserPreferences;
import com.drarerio.android.core.preferences.filter.AbstractPropertyFilter;
import com.drarerio.android.core.preferences.filter.ForSaleFilter;
import com.drarerio.android.core.preferences.filter.PersistedFiltersManager;
import com.drarerio.android.core.preferences.filter.RentalFilter;
import com.drarerio.android.core.preferences.filter.SoldFilter;
import com.drarerio.javacore.api.ListingAPIParams;
import com.drarerio.javacore.constants.CoreConst;
import com.drarerio.javacore.utils.ArrayCore;
import com.drarerio.javacore.utils.NumberCore;

import java.util.Arrays;
import java.util.List;

public class ApiParamToFilter {
    /**
     * Must be non-null, with a non-null index type, before updateAllFilters, which dereferences
     * both.
     */
    private ListingAPIParams params = null;
    private Context mContext = null;
    private PersistedFiltersManager filtersManager;
    private AbstractPropertyFilter propertyFilter;

    public ApiParamToFilter(Context context, ListingAPIParams apiParams) {
        mContext = context;
        params = apiParams;
    }

    public void updateAllFilters() {
        filtersManager = PersistedFiltersManager.getInstance(mContext);

        // The comparison is case-insensitive on the incoming value; any index type other than rent
        // or sold falls back to the for-sale filter.
        if (CoreConst.FOR_RENT_LC.equals(params.getIndexType().toLowerCase())) {
            propertyFilter = filtersManager.getRentalFilter();
        } else if (CoreConst.SOLD_LC.equals(params.getIndexType().toLowerCase())) {
            propertyFilter = filtersManager.getSoldFilter();
        } else {
            propertyFilter = filtersManager.getForSaleFilter();
        }

        // property search filters
        if (params.getFreeText() != null) {
            // Location sources are tried in the order free text, zip, then city with state, and
            // the first present wins. When none is set, the saved location and map mode are left
            // unchanged.
            UserPreferences.getInstance(mContext).setMapMode(2);
            DrarerioDebug.log("Setting Free Text *** " + params.getFreeText(), DrarerioDebug.LOG_TYPE_DEBUG);
            propertyFilter.saveLocation(params.getFreeText());
        } else if (params.getZip() != null) {
            UserPreferences.getInstance(mContext).setMapMode(2);
            DrarerioDebug.log("Setting Zip *** " + params.getZip(), DrarerioDebug.LOG_TYPE_DEBUG);
            propertyFilter.saveLocation(params.getZip());
        } else if (params.getCity() != null && params.getState() != null) {
            UserPreferences.getInstance(mContext).setMapMode(2);
            DrarerioDebug.log("Setting City, State *** " + params.getCity() + ", " + params.getState(), DrarerioDebug.LOG_TYPE_DEBUG);
            // Joined as "Austin, TX" for city Austin and state TX.
            propertyFilter.saveLocation(params.getCity() + ", " + params.getState());
        }

        // Baths
        if (params.getBaths() > 0) {
            // The cast truncates, so 2.5 baths is saved as 2.
            int numberOfBaths = (int) params.getBaths();
            DrarerioDebug.log("getBaths = " + numberOfBaths, DrarerioDebug.LOG_TYPE_DEBUG);
            propertyFilter.saveNumberOfBaths(numberOfBaths);
        } else if (params.getBathRange() != null) {
            // Only the lower bound of a range is kept: "2-4" saves 2, and a value with no dash is
            // used whole.
            String[] stringSplit = params.getBathRange().split("-");
            int numberOfBaths = NumberCore.getInteger(stringSplit[0]);
            propertyFilter.saveNumberOfBaths(numberOfBaths);
        }

        // Bedrooms
        if (params.getBeds() > 0) {
            // Beds go through a string round trip so NumberCore parses the value; the range branch
            // keeps only its lower bound, as with baths.
            propertyFilter.saveNumberOfBeds(NumberCore.getInteger(params.getBeds() + ""));
        } else if (params.getBedRange() != null) {
            String[] stringSplit = params.getBedRange().split("-");
            propertyFilter.saveNumberOfBeds(NumberCore.getInteger(stringSplit[0]));
        }

        // Square Feet
        String[] sqftLabels = mContext.getResources().getStringArray(R.array.sqft_labels);
        List<String> sqftLabelsList = Arrays.asList(sqftLabels);
        if (params.getSqft() > 0) {
            DrarerioDebug.log("params.getSqft() = " + params.getSqft(), DrarerioDebug.LOG_TYPE_DEBUG);
            int numberOfSqft = params.getSqft();
            DrarerioDebug.log("sqftInt = " + numberOfSqft, DrarerioDebug.LOG_TYPE_DEBUG);
            propertyFilter.saveNumberOfSqFt(numberOfSqft);
            // A slider position is saved only when a label reading the value followed by "+"
            // exists, and it is stored one past that label's array index, so a match at index 3
            // saves 4. Otherwise the earlier position is kept.
            if (sqftLabelsList.contains(numberOfSqft + "+")) {
                int pos = ArrayCore.getArrayIndex(numberOfSqft + "+", sqftLabels);
                DrarerioDebug.log("pos = " + pos, DrarerioDebug.LOG_TYPE_DEBUG);
                propertyFilter.saveSqFtPosition(pos + 1);
            }
        } else if (params.getSqftRange() != null) {
            // only the minimum of the range is kept
            String[] stringSplit = params.getSqftRange().split("-");
            int sqMinValue = NumberCore.getInteger(stringSplit[0]);
            propertyFilter.saveNumberOfSqFt(sqMinValue);
            if (sqftLabelsList.contains(sqMinValue + "+")) {
                int pos = ArrayCore.getArrayIndex(sqMinValue + "+", sqftLabels);
                propertyFilter.saveSqFtPosition(pos + 1);
            }
        }

        // Property type
        propertyFilter.savePropertyType(params.getPropertyType());

        // Price
        propertyFilter.savePriceMin(NumberCore.getInteger(params.getPriceRangeMin()));
        // Property type and both prices are written unconditionally, unlike the location, bath,
        // bed and size fields, which are skipped when absent.
        propertyFilter.savePriceMax(NumberCore.getInteger(params.getPriceRangeMax()));


        // Repeats the index-type test so the generate method called matches the subclass chosen
        // above; calling a different one would fail its cast.
        if (CoreConst.FOR_RENT_LC.equals(params.getIndexType().toLowerCase())) {
            generateForRentFilter();
        } else if (CoreConst.SOLD_LC.equals(params.getIndexType().toLowerCase())) {
            generateSoldFilter();
        } else {
            generateForSaleFilter();
        }
    }

    /**
     * Looks up its own manager, so it works before updateAllFilters and leaves propertyFilter
     * untouched.
     */
    public void clearAllFilters() {
        PersistedFiltersManager filtersManager = PersistedFiltersManager.getInstance(mContext);

        RentalFilter rentalFilter = filtersManager.getRentalFilter();
        SoldFilter soldFilter = filtersManager.getSoldFilter();
        ForSaleFilter forsaleFilter = filtersManager.getForSaleFilter();

        rentalFilter.resetAll();
        forsaleFilter.resetAll();
        soldFilter.resetAll();
    }

    public void generateForSaleFilter() {
        // Open Home Only
        DrarerioDebug.log("openHouse = " + params.getOpenHouse(), DrarerioDebug.LOG_TYPE_DEBUG);
        // Only a value of exactly 1 enables the option; 0 or any other value saves false. The cast
        // requires propertyFilter to be a ForSaleFilter.
        if (params.getOpenHouse() == 1) {
            ((ForSaleFilter) propertyFilter).saveShowOpenHomesOnly(true);
        } else {
            ((ForSaleFilter) propertyFilter).saveShowOpenHomesOnly(false);
        }

        // Price Reduced Only
        DrarerioDebug.log("priceReduce = " + params.getPriceReduction(), DrarerioDebug.LOG_TYPE_DEBUG);
        if (params.getPriceReduction() == 1) {
            ((ForSaleFilter) propertyFilter).saveShowPriceReducedOnly(true);
        } else {
            ((ForSaleFilter) propertyFilter).saveShowPriceReducedOnly(false);
        }

        // Listing types are passed through without checks.
        DrarerioDebug.log("params.getListingType() = " + params.getListingType(), DrarerioDebug.LOG_TYPE_DEBUG);
        ((ForSaleFilter) propertyFilter).saveListingTypes(params.getListingType());
    }

    public void generateForRentFilter() {
        // Pets Allowed
        DrarerioDebug.log("petsAllowed = " + params.getPetsAllowed(), DrarerioDebug.LOG_TYPE_DEBUG);
        // Same rule as the for-sale flags: only 1 means true.
        if (params.getPetsAllowed() == 1) {
            ((RentalFilter) propertyFilter).savePetsAllowedOnly(true);
        } else {
            ((RentalFilter) propertyFilter).savePetsAllowedOnly(false);
        }

    }

    /**
     * The sold-within value is copied as is; propertyFilter must be a SoldFilter.
     */
    public void generateSoldFilter() {
        ((SoldFilter) propertyFilter).saveSoldWithin(params.getSoldWithin());
    }

    public ListingAPIParams getParams() {
        return params;
    }

    public void setParams(ListingAPIParams params) {
        this.params = params;
    }

    public AbstractPropertyFilter getPropertyFilter() {
        return propertyFilter;
    }

    /**
     * Replacing the filter here changes which object the generate methods cast and write to;
     * updateAllFilters overwrites it.
     */
    public void setPropertyFilter(AbstractPropertyFilter propertyFilter) {
        this.propertyFilter = propertyFilter;
    }

}
