/*
 * Builds a ListingAPIParams from the persisted filter of one index type, the reverse of
 * ApiParamToFilter. The constructor does all the work: it picks the filter, copies the shared
 * fields, then calls the generate method for that type. That method casts propertyFilter and sets
 * the index string and type-specific flags. getParams returns the finished object, and calling a
 * generate method later rewrites fields of that same object.
 */
package com.drarerio.android.core.filters;

import android.content.Context;

import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.preferences.filter.AbstractPropertyFilter;
import com.drarerio.android.core.preferences.filter.ForSaleFilter;
import com.drarerio.android.core.preferences.filter.PersistedFiltersManager;
import com.drarerio.android.core.preferences.filter.RentalFilter;
import com.drarerio.android.core.preferences.filter.SoldFilter;
import com.drarerio.javacore.api.ListingAPIParams;
import com.drarerio.javacore.constants.CoreConst;

public class FilterToApiParam {
    private ListingAPIParams params = null;
    private PersistedFiltersManager filtersManager;
    private AbstractPropertyFilter propertyFilter;

    public FilterToApiParam(Context context, String indexType) {

        filtersManager = PersistedFiltersManager.getInstance(context);

        // The argument is lower-cased before comparing, so any casing works; unknown types fall
        // back to the for-sale filter, and a null indexType throws NullPointerException.
        if (CoreConst.FOR_RENT_LC.equals(indexType.toLowerCase())) {
            propertyFilter = filtersManager.getRentalFilter();
        } else if (CoreConst.SOLD_LC.equals(indexType.toLowerCase())) {
            propertyFilter = filtersManager.getSoldFilter();
        } else {
            propertyFilter = filtersManager.getForSaleFilter();
        }

        DrarerioDebug.log("propertyFilter.getLocation() = " + propertyFilter.getLocation(), DrarerioDebug.LOG_TYPE_DEBUG);

        params = new ListingAPIParams();

        // property search filters
        params.setFreeText(propertyFilter.getLocation());
        params.setBaths(propertyFilter.getNumberOfBaths());
        params.setBeds(propertyFilter.getNumberOfBeds());
        params.setPropertyType(propertyFilter.getPropertyType());
        params.setSqft(propertyFilter.getNumberOfSqFt());
        // Prices are sent as strings built by concatenation, so 150000 becomes "150000"; the size
        // slider position is not carried over.
        params.setPriceRangeMin(propertyFilter.getPriceMin() + "");
        params.setPriceRangeMax(propertyFilter.getPriceMax() + "");

        // Runs only after params exists, since each generate method writes into it.
        if (CoreConst.FOR_RENT_LC.equals(indexType.toLowerCase())) {
            generateForRentParams();
        } else if (CoreConst.SOLD_LC.equals(indexType.toLowerCase())) {
            generateSoldParams();
        } else {
            generateForSaleParams();
        }


    }

    public void generateForSaleParams() {
        // Open House
        params.setIdt("For Sale");
        // Flags become 1 or 0 because the API params hold ints; ApiParamToFilter reads 1 back as
        // true.
        boolean openHouse = ((ForSaleFilter) propertyFilter).getShowOpenHomesOnly();
        DrarerioDebug.log("FilterToApiParam *** generateForSaleParams *** openHouse = " + openHouse, DrarerioDebug.LOG_TYPE_DEBUG);
        if (openHouse) {
            params.setOpenHouse(1);
        } else {
            params.setOpenHouse(0);
        }

        // Price Reduced
        boolean priceReduce = ((ForSaleFilter) propertyFilter).getShowPriceReducedOnly();
        DrarerioDebug.log("FilterToApiParam *** generateForSaleParams *** priceReduce = " + priceReduce, DrarerioDebug.LOG_TYPE_DEBUG);
        if (priceReduce) {
            params.setPriceReduction(1);
        } else {
            params.setPriceReduction(0);
        }

        // Listing types go through unchanged.
        params.setListingType(((ForSaleFilter) propertyFilter).getListingTypes());
    }

    public void generateForRentParams() {
        // Pets Allowed
        params.setIdt("For Rent");
        // The cast requires the rental filter; calling this on another type throws
        // ClassCastException.
        boolean pets = ((RentalFilter) propertyFilter).getPetsAllowedOnly();
        if (pets) {
            params.setPetsAllowed(1);
        } else {
            params.setPetsAllowed(0);
        }

    }

    public void generateSoldParams() {
        // Sold-within is copied without conversion.
        params.setIdt("Sold");
        params.setSoldWithin(((SoldFilter) propertyFilter).getSoldWithin());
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
     * A new filter affects params only if a generate method is called afterwards; the shared
     * fields set in the constructor stay as they were.
     */
    public void setPropertyFilter(AbstractPropertyFilter propertyFilter) {
        this.propertyFilter = propertyFilter;
    }

}
