/*
 * Writes the persisted filter values for one index type into a Bundle, turning the stored filter
 * state back into bundle extras. The constructor fetches the rental, sold and for-sale filters
 * once from PersistedFiltersManager. updatePersistedFilterValues then copies the type-specific
 * flags and the index type, followed by the fields all filters share, into the bundle it was
 * given. It changes that bundle in place and returns the same object.
 */
package com.drarerio.android.activity.filter;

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
    private RentalFilter rentalFilter;
    private SoldFilter soldFilter;
    private ForSaleFilter forsaleFilter;

    public BundleUtils(Context context) {

        filtersManager = PersistedFiltersManager.getInstance(context);
        rentalFilter = filtersManager.getRentalFilter();
        soldFilter = filtersManager.getSoldFilter();
        forsaleFilter = filtersManager.getForSaleFilter();
    }


    /**
     * Set incoming bundle with current filters as presisted in the filter manager
     * 
     * @param inBundle
     * @param indexType
     * @return
     */
    public Bundle updatePersistedFilterValues(Bundle inBundle, String indexType){
        
        DrarerioDebug.log("BundleUtils *** updatePersistedFilterValues *** indexType = " + indexType, 2);

        
        AbstractPropertyFilter filter = null;  
        
        // Matching is exact and case-sensitive against "For Rent", "For Sale" and "Sold". Any
        // other value leaves filter null, so the getLocation call below throws a
        // NullPointerException.
        if(indexType.equals("For Rent")){
            
            filter = rentalFilter;
            // Boolean options are stored as ints: 1 when on, 0 when off.
            updateBundleInt(inBundle, DrarerioBundle.PETS_ALLOWED, rentalFilter.getPetsAllowedOnly()? 1:0);
            updateBundleString(inBundle, DrarerioBundle.INDEX_TYPE, "For Rent");
            
        } else if(indexType.equals("For Sale")){
            
            filter = forsaleFilter;
            updateBundleInt(inBundle, DrarerioBundle.OPEN_HOUSE, forsaleFilter.getShowOpenHomesOnly()? 1:0);
            updateBundleInt(inBundle, DrarerioBundle.PRICE_REDUCTION, forsaleFilter.getShowPriceReducedOnly()?1:0);
            updateBundleString(inBundle, DrarerioBundle.LISTING_TYPE, forsaleFilter.getListingTypes());
            updateBundleString(inBundle, DrarerioBundle.INDEX_TYPE, "For Sale");
            
        } else if(indexType.equals("Sold")){
            
            filter = soldFilter;
            updateBundleInt(inBundle, DrarerioBundle.SOLD_WITHIN, soldFilter.getSoldWithin());
            updateBundleString(inBundle, DrarerioBundle.INDEX_TYPE, "Sold");
            
        }
        
        
        String location = filter.getLocation();

        // A null or empty location removes FREE_TEXT rather than storing it, so a location left in
        // the incoming bundle from earlier does not carry over.
        if(location != null && !location.equals("")){
            updateBundleString(inBundle, DrarerioBundle.FREE_TEXT, filter.getLocation());
            
        } else {
            inBundle.remove(DrarerioBundle.FREE_TEXT);
            
        }
        
	    // Prices are stored as strings, so a minimum of 250000 becomes "250000"; baths go in as a
	    // float, while beds, square feet and the square-feet position go in as ints.
	    updateBundleString(inBundle, DrarerioBundle.PRICE_RANGE_MIN, Integer.toString(filter.getPriceMin()));
	    updateBundleString(inBundle, DrarerioBundle.PRICE_RANGE_MAX, Integer.toString(filter.getPriceMax()));
	    updateBundleString(inBundle, DrarerioBundle.PROPERTY_TYPE, filter.getPropertyType());
	    updateBundleFloat(inBundle, DrarerioBundle.BATHROOM, filter.getNumberOfBaths());
	    updateBundleInt(inBundle, DrarerioBundle.BEDROOM, filter.getNumberOfBeds());
	    updateBundleInt(inBundle, DrarerioBundle.SQUARE_FEET, filter.getNumberOfSqFt());
	    updateBundleInt(inBundle, DrarerioBundle.SQUARE_FEET_PROGRESS, filter.getNumberOfSqFtPosition());
        
	    return inBundle;
	}
	

    /**
     * These helpers overwrite any existing value under the same key.
     */
    private void updateBundleString(Bundle currentBundle, String name, String value) {
        
        currentBundle.putString(name, value);
        
    }
    
    private void updateBundleInt(Bundle currentBundle, String name, int value) {
        
       currentBundle.putInt(name, value);
        
    }    
    
    private void updateBundleFloat(Bundle currentBundle, String name, float value) {
        
    	   currentBundle.putFloat(name, value);
        
    }
    
    
    
}
