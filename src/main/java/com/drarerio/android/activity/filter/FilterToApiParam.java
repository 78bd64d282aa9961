/*
 * Builds a new ListingAPIParams from the persisted filter for one index type, the reverse of
 * ApiParamToFilter. All of the work happens in the constructor. It picks the filter by the
 * lowercased indexType, copies the shared fields, then calls the type-specific generate method,
 * which also sets idt to "For Sale", "For Rent" or "Sold". Callers read the result with getParams
 * after construction.
 */
package com.drarerio.android.activity.filter;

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

    private PersistedFiltersManager filtersManager;
    private AbstractPropertyFilter propertyFilter;
    private ListingAPIParams params = null;
    
    /**
     * Constructor
     * 
     * @param context
     * @param indexType
     */
    public FilterToApiParam(Context context, String indexType) {
        
        filtersManager = PersistedFiltersManager.getInstance(context);
        
        // indexType must be non-null. Any value other than rent or sold, after lowercasing, falls
        // back to the for-sale filter.
        if (CoreConst.FOR_RENT_LC.equals(indexType.toLowerCase())){
            propertyFilter = filtersManager.getRentalFilter();
        } else if (CoreConst.SOLD_LC.equals(indexType.toLowerCase())){
            propertyFilter = filtersManager.getSoldFilter();
        } else {
            propertyFilter = filtersManager.getForSaleFilter();
        }

        DrarerioDebug.log("propertyFilter.getLocation() = " + propertyFilter.getLocation(), 1);

        params = new ListingAPIParams();
        
        // The stored location is copied as free text even when it is null or empty.
        params.setFreeText(propertyFilter.getLocation());
        params.setBaths(propertyFilter.getNumberOfBaths());
        params.setBeds(propertyFilter.getNumberOfBeds());
        params.setPropertyType(propertyFilter.getPropertyType());
        params.setSqft(propertyFilter.getNumberOfSqFt());
        // Prices become strings by concatenation, so a stored 0 yields "0".
        params.setPriceRangeMin(propertyFilter.getPriceMin() + "");
        params.setPriceRangeMax(propertyFilter.getPriceMax() + "");
        
        
        // Repeats the selection test, so each generate method's cast matches the chosen filter
        // subtype.
        if (CoreConst.FOR_RENT_LC.equals(indexType.toLowerCase())){
            generateForRentParams();
            
        } else if (CoreConst.SOLD_LC.equals(indexType.toLowerCase())){
            generateSoldParams();
            
        } else {
            generateForSaleParams();
            
        }
    
    }
    
    /**
     * The generate methods are public and cast propertyFilter, so calling one after
     * setPropertyFilter with a different subtype throws ClassCastException.
     */
    public void generateForSaleParams(){
     
       params.setIdt("For Sale");
       
       boolean openHouse = ((ForSaleFilter)propertyFilter).getShowOpenHomesOnly();
       DrarerioDebug.log("FilterToApiParam *** generateForSaleParams *** openHouse = " + openHouse, 1);

       // Booleans map to 1 or 0, the same encoding ApiParamToFilter reads back with its equals-1
       // checks.
       if(openHouse){
           params.setOpenHouse(1);
       } else {
           params.setOpenHouse(0);
       }
       
       boolean priceReduce = ((ForSaleFilter)propertyFilter).getShowPriceReducedOnly();
       DrarerioDebug.log("FilterToApiParam *** generateForSaleParams *** priceReduce = " + priceReduce, 1);
    	
       if(priceReduce){
           params.setPriceReduction(1);
       } else {
           params.setPriceReduction(0);
       }
       
	   params.setListingType(((ForSaleFilter)propertyFilter).getListingTypes());
    	
    }
    
    public void generateForRentParams(){
     
       params.setIdt("For Rent");
       
       boolean pets = ((RentalFilter)propertyFilter).getPetsAllowedOnly();

       if(pets){
           params.setPetsAllowed(1);
       } else {
           params.setPetsAllowed(0);
       }
        
    }
    
    public void generateSoldParams(){
     
       // Sold searches carry only the index type and the sold-within value beyond the shared
       // fields.
       params.setIdt("Sold");
       params.setSoldWithin( ((SoldFilter)propertyFilter).getSoldWithin() );
        
    }
    
	
	public ListingAPIParams getParams() {
		return params;
	}
	/**
	 * Replaces the object the constructor built; the generate methods then write into the new one.
	 */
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
