/*
 * Copies search values from a ListingAPIParams into the persisted filter that
 * PersistedFiltersManager keeps for the same index type: rental, sold, or for-sale by default.
 * updateAllFilters picks that filter, then writes location, baths, beds, square feet, property
 * type and price bounds, then runs the matching generate method for the type-specific fields. The
 * generate methods cast propertyFilter, so updateAllFilters, or setPropertyFilter with the right
 * subtype, must run first. clearAllFilters resets all three persisted filters whatever the params
 * hold.
 */
package com.drarerio.android.activity.filter;

import android.content.Context;

import com.drarerio.android.R;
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

    private PersistedFiltersManager filtersManager;
    /**
     * Null until updateAllFilters or setPropertyFilter assigns it.
     */
    private AbstractPropertyFilter propertyFilter;
    private ListingAPIParams params = null;
    private Context mContext = null;
    
    /**
     * Constructor
     * 
     * @param context
     * @param params
     */
    public ApiParamToFilter(Context context, ListingAPIParams params) {
    	mContext = context;
    	this.params = params;
    }
    
    public void updateAllFilters() {
    	filtersManager = PersistedFiltersManager.getInstance(mContext);
        
        // getIndexType must be non-null. It is lowercased before comparing, and any value that is
        // neither rent nor sold picks the for-sale filter.
        if (CoreConst.FOR_RENT_LC.equals(params.getIndexType().toLowerCase())){
            propertyFilter = filtersManager.getRentalFilter();
        } else if (CoreConst.SOLD_LC.equals(params.getIndexType().toLowerCase())){
            propertyFilter = filtersManager.getSoldFilter();
        } else {
            propertyFilter = filtersManager.getForSaleFilter();
        }
        
        
        // Location precedence is free text, then zip, then city with state only when both are
        // present; city "Austin" and state "TX" save "Austin, TX". Each branch sets map mode 2,
        // and when none applies the saved location and map mode are left as they were.
        if(params.getFreeText()!= null){
        	UserPreferences.getInstance(mContext).setMapMode(2);
        	
        	DrarerioDebug.log("Setting Free Text *** " + params.getFreeText(), 1);
        	propertyFilter.saveLocation(params.getFreeText());
        	
        } else if(params.getZip()!= null){
        	UserPreferences.getInstance(mContext).setMapMode(2);
        	
        	DrarerioDebug.log("Setting Zip *** " + params.getZip(), 1);
        	propertyFilter.saveLocation(params.getZip());
        	
        } else if(params.getCity() != null && params.getState() != null){
       
        	UserPreferences.getInstance(mContext).setMapMode(2);        
        	
        	DrarerioDebug.log("Setting City, State *** " + params.getCity() + ", " + params.getState() , 1);
        	propertyFilter.saveLocation(params.getCity() + ", "+ params.getState());
        }

        // An exact bath count wins over a range, and the cast truncates it, so 2.5 saves 2; a
        // range such as "2-4" saves only its lower bound, 2.
        if(params.getBaths() > 0f) {
            int bathInt = (int)params.getBaths();
            DrarerioDebug.log("getBaths = " + bathInt, 1);
            propertyFilter.saveNumberOfBaths(bathInt);
        } else if(params.getBathRange() != null){
   		
            String[] bathArr = params.getBathRange().split("-");
            int bathInt = NumberCore.getInteger(bathArr[0]);
            propertyFilter.saveNumberOfBaths(bathInt);
        }
        
        
        // Same precedence for beds: a positive exact count, otherwise the lower bound of the
        // range, so "3-5" saves 3.
        if(params.getBeds() > 0){
            propertyFilter.saveNumberOfBeds(NumberCore.getInteger(params.getBeds() + ""));
        } else if(params.getBedRange() != null){
	    	String[] bedArr = params.getBedRange().split("-");
	    	propertyFilter.saveNumberOfBeds(NumberCore.getInteger(bedArr[0]));
        }

        // The square-feet labels are searched below to turn a value into a position in that label
        // list.
        String[] sqftLabels = mContext.getResources().getStringArray(R.array.sqft_labels);
        List<String> list = Arrays.asList(sqftLabels);

        if(params.getSqft() > 0){
        	DrarerioDebug.log("params.getSqft() = " + params.getSqft(), 1);

        	int sqftInt = params.getSqft();
        	DrarerioDebug.log("sqftInt = " + sqftInt, 1);

        	propertyFilter.saveNumberOfSqFt(sqftInt);
        		// A position is saved only when a label equals the value plus "+", for example
        		// 1500 matching "1500+". The index is stored plus one, so a match at index 3 saves
        		// 4; without a match the stored position is not changed.
        		if (list.contains(sqftInt + "+")) {
        		int pos = ArrayCore.getArrayIndex(sqftInt + "+", sqftLabels);
                DrarerioDebug.log("pos = " + pos, 1);

                propertyFilter.saveSqFtPosition(pos + 1);
        	}

        } else if(params.getSqftRange() != null){
    		
            String[] sqftArr = params.getSqftRange().split("-");
            int sqftInt = NumberCore.getInteger(sqftArr[0]);
            propertyFilter.saveNumberOfSqFt(sqftInt);
            
            if(list.contains(sqftInt + "+")){
            	int pos = ArrayCore.getArrayIndex(sqftInt + "+", sqftLabels);
            	propertyFilter.saveSqFtPosition(pos + 1);
            }	            	
        }

        // These three fields are written unconditionally, overwriting whatever the filter held
        // before.
        propertyFilter.savePropertyType(params.getPropertyType());
        propertyFilter.savePriceMin(NumberCore.getInteger(params.getPriceRangeMin()));  
        propertyFilter.savePriceMax(NumberCore.getInteger(params.getPriceRangeMax()));
        
        
        // Repeats the test used to choose propertyFilter, so each generate method's cast matches
        // the filter subtype picked above.
        if (CoreConst.FOR_RENT_LC.equals(params.getIndexType().toLowerCase())){
            generateForRentFilter();
            
        } else if (CoreConst.SOLD_LC.equals(params.getIndexType().toLowerCase())){
            generateSoldFilter();
            
        } else {
            generateForSaleFilter(); 
        }
    	
    }
    
    public void clearAllFilters(){
        
    	PersistedFiltersManager filtersManager = PersistedFiltersManager.getInstance(mContext);
        RentalFilter rentalFilter = filtersManager.getRentalFilter();
        SoldFilter soldFilter = filtersManager.getSoldFilter();
        ForSaleFilter forsaleFilter = filtersManager.getForSaleFilter();
        
        rentalFilter.resetAll();
        forsaleFilter.resetAll();
        soldFilter.resetAll();
        
    }
    
    public void generateForSaleFilter(){
    
       DrarerioDebug.log("openHouse = " + params.getOpenHouse()  , 1);

       // Only the value 1 turns the option on; 0 or any other number saves false.
       if(params.getOpenHouse() == 1){
           ((ForSaleFilter)propertyFilter).saveShowOpenHomesOnly(true);
       } else {
           ((ForSaleFilter)propertyFilter).saveShowOpenHomesOnly(false);
       }
       
       DrarerioDebug.log("priceReduce = " + params.getPriceReduction()  , 1);
       
       if(params.getPriceReduction() == 1){
           ((ForSaleFilter)propertyFilter).saveShowPriceReducedOnly(true);
       } else {
           ((ForSaleFilter)propertyFilter).saveShowPriceReducedOnly(false);
       }
    
       DrarerioDebug.log("params.getListingType() = " + params.getListingType()  , 1);
           	       
	   ((ForSaleFilter)propertyFilter).saveListingTypes(params.getListingType());
    	
    }
    
    public void generateForRentFilter(){
    	
       DrarerioDebug.log("petsAllowed = " + params.getPetsAllowed()  , 1);
 
       if(params.getPetsAllowed() ==1){
           ((RentalFilter)propertyFilter).savePetsAllowedOnly(true);
       } else {
           ((RentalFilter)propertyFilter).savePetsAllowedOnly(false);
       }

    }
    
    /**
     * Copies the sold-within value across unchanged.
     */
    public void generateSoldFilter(){
    
    	((SoldFilter)propertyFilter).saveSoldWithin(params.getSoldWithin());
    }
    
	
	/**
	 * Returns the params instance given to the constructor or to setParams.
	 */
	public ListingAPIParams getParams() {
		return params;
	}
	public void setParams(ListingAPIParams params) {
		this.params = params;
	}
	public AbstractPropertyFilter getPropertyFilter() {
		return propertyFilter;
	}
	public void setPropertyFilter(AbstractPropertyFilter propertyFilter) {
		this.propertyFilter = propertyFilter;
	}
    
    
}
