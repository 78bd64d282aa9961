package com.drarerio.android.core.preferences.filter;

import android.content.Context;

/**
 * Singleton of PersistedFilters Manager
 * 
 * 
 */
public class PersistedFiltersManager {
	/**
	 * Created on the first getInstance call, without synchronization.
	 */
	private static PersistedFiltersManager persistManager = null;

	private RentalFilter rentalFilter;
	private SoldFilter soldFilter;
	private ForSaleFilter forsaleFilter;

	/**
	 * Private Constructor for singleton
	 * 
	 * @param context
	 */
	private PersistedFiltersManager(Context context) {
		rentalFilter = new RentalFilter(context);
		soldFilter = new SoldFilter(context);
		forsaleFilter = new ForSaleFilter(context);
	}

	/**
	 * Use Public static to return a single instance of this class
	 * 
	 * @param context
	 * @return PersistManager
	 */
	public static PersistedFiltersManager getInstance(Context context) {
		// Only the context from the first call is used. Later arguments are ignored, and that
		// context stays held through this static field.
		if (persistManager == null) {
			persistManager = new PersistedFiltersManager(context);
		}
		return persistManager;
	}

	/**
	 * 
	 * @return RentalFilter
	 */
	public RentalFilter getRentalFilter() {
		return rentalFilter;
	}

	/**
	 * 
	 * @return SoldFilter
	 */
	public SoldFilter getSoldFilter() {
		return soldFilter;
	}

	/**
	 * 
	 * @return ForSaleFilter
	 */
	public ForSaleFilter getForSaleFilter() {
		return forsaleFilter;
	}
}
