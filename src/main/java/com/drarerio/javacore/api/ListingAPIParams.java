/*
 * Holds the filters, location, paging and display settings of a listing search as mutable fields
 * with plain getters and setters, plus a few methods that derive query pieces from them.
 * areValidParams(int) checks which field combinations are enough for a given API type.
 * findCityState fills city and state from URL-encoded text using the shared static patterns.
 * getPriceRange turns the two price strings into one range token, and getSort maps the numeric
 * sort code to a query fragment or a display label. getIndexType and getSort read openHouse,
 * priceReduction, idt and sort, so those fields should be set before these methods are called.
 */
package com.drarerio.javacore.api;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is a <em>value object</em> that holds the parameters
 * used to construct a listing query.
 *
 */
public class ListingAPIParams  implements IAPIParams{
	/**
	 * Sort codes accepted by getSort alongside codes 1 to 6; they take effect only when the index
	 * type is not "For Rent".
	 */
	public static final int SORT_BY_POST_DATE_DESC = 101;
	public static final int SORT_BY_POST_DATE_ASC = 102;

	/**
	 * Messages joined into one comma-separated string by getFilterMsg.
	 */
	protected ArrayList<String> filterMsgArray = new ArrayList<String>();
	
	protected String forceUrl = null;
	protected Long propertyId = null;
	protected String state = null;
	protected String city = null;
	protected String idt = null;
	protected String zip = null;
	protected String propertyType = null;
	protected String listingType = null;
	protected int sqft = 0;
	protected int minPrice = 0;
	protected int maxPrice = 0;
	protected int beds = 0;
	protected float baths = 0;
	protected int priceReduction = 0;
	protected int openHouse = 0;
	protected int petsAllowed = 0;
	protected float resultLat = 0;
	protected float resultLong = 0;
	protected String latRange = null;
	protected String longRange = null;
	protected String apiQuery = null;
	protected int soldWithin = 0;
	protected int totalResults = 0;
	/**
	 * Paging starts at page 1, and 25 results per page are used unless resultsPerPage is changed.
	 */
	protected int currentPage = 1;
	protected int nextPage = 0;
	protected int previousPage = 0;
	protected int resultsPerPage = 25;
	/**
	 * An empty string, not null, marks an unset bound; getPriceRange compares both bounds against
	 * "" and parses any other value as an integer.
	 */
	protected String priceRangeMin = "";
	protected String priceRangeMax = "";
	protected boolean isCached = false;
	protected int boundLatitude = 0;
	protected int boundLongitude = 0;
	protected int sort = 0;
	protected String freeText = null;
	protected String mobileUrl = null;
	protected String sqftRange = null;
	protected String bathRange = null;
	protected String bedRange = null;
	
	private int sceenHeight;
	private int sceenWidth;
	
	protected String CurrentLatRange;
	protected String CurrentLongRange;
	protected int postedWithinDaysRange = -1; // -1 = not set
	protected String title;
	
	/**
	 * Returns 100 without looking at any field, which is the value NearbyAPI.setParams requires.
	 */
	public int areValidParams() {
		return 100;
	}

	/**
	 * Returns 100 when the fields are enough for the given type and 103 otherwise. Type 1 needs
	 * idt plus at least one location source, tried in this order: free text, both lat and long
	 * ranges, city together with state, then zip. Type 2 needs both propertyId and idt, and any
	 * other type yields 103. Example: idt set, city "Austin", state null and zip "78701" gives 100
	 * through the zip branch.
	 */
	public int areValidParams(int apiType) {
		int returnValue = 103;
		switch (apiType) {
			case 1 : 
				if (this.getIdt() == null) {
					returnValue = 103;
				}	else {
					if (this.getFreeText() != null) {
						returnValue = 100;
					} else {
						if ( this.getLatRange() != null
							&& this.getLongRange() != null ) {
								returnValue = 100;
						} else {
							if (city != null && state != null) {
								returnValue = 100;
							} else {
								if (zip != null) {
									returnValue = 100;
								} else {
									returnValue = 103;
								}
							}
						}
					}
				}
				break;
			
			case 2 :
				if (this.getPropertyId() != null && this.getIdt() != null) {
					returnValue = 100;
				}	else {
					returnValue = 103;
				}
			break;
				
			default : 
				returnValue = 103;
		}
	
		return returnValue;
	}
	
	/**
	 * Matches lowercase property-type words only, because unlike the other patterns it has no
	 * CASE_INSENSITIVE flag.
	 */
	protected static final Pattern type = Pattern.compile("condo|house|single[-\\s]family home");
	/**
	 * Matches a single digit 1 to 9, whitespace, then "bedroom" or "bedrooms", so a two-digit
	 * count such as "10 bedrooms" finds no match.
	 */
	protected static final Pattern bedRoom = Pattern.compile("([1-9])\\s+(bedrooms?)", Pattern.CASE_INSENSITIVE);
	protected static final Pattern bathRoom = Pattern.compile("([1-9])\\s+(bathrooms?)", Pattern.CASE_INSENSITIVE);
	/**
	 * Matches five or more consecutive digits, so "78701-1234" yields "78701".
	 */
	protected static final Pattern zipMatch = Pattern.compile("([0-9]{5,})", Pattern.CASE_INSENSITIVE);
	/**
	 * Group 1 is at least three letters, followed lazily by letters or spaces up to the first
	 * comma; for example, "San Jose, CA" gives "San Jose".
	 */
	protected static final Pattern cityMatch = Pattern.compile("([A-Z]{3,}[A-Z ]*?)\\,", Pattern.CASE_INSENSITIVE);
	/**
	 * Matches two letters after a comma and an optional space; group 1 may keep a trailing space,
	 * which findCityState trims.
	 */
	protected static final Pattern stateMatch = Pattern.compile("\\, ?([A-Z][A-Z] ?)", Pattern.CASE_INSENSITIVE);

	/**
	 * Replaces the list instead of clearing it, so a list obtained earlier from getFilterMsgArray
	 * keeps its entries.
	 */
	public void clearFilterMsgArray(){
		filterMsgArray = new ArrayList<String>();
	}
	
	public ArrayList<String> getFilterMsgArray() {
		return filterMsgArray;
	}
	public void setFilterMsgArray(ArrayList<String> filterMsgArray) {
		this.filterMsgArray = filterMsgArray;
	}

	/**
	 * Joins the entries with ", ", so ["3 beds", "Pets"] gives "3 beds, Pets". A single entry is
	 * returned as it is, and an empty list gives "".
	 */
	public String getFilterMsg() {
		String resultString = "";
		if(filterMsgArray.size() == 1){
			resultString = filterMsgArray.get(0);
		} else if(filterMsgArray.size() > 0){
			for(int i = 0; i < filterMsgArray.size(); i++){
				resultString += filterMsgArray.get(i);
				if(i != filterMsgArray.size() - 1){
					resultString += ", ";
				}
			}
		}
	
		return resultString;
	}
	
	public Long getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(Long propertyId) {
		this.propertyId = propertyId;
	}

	public String getState() {
		return state;
	}
	
	public void setState(String state) {
		this.state = state;
	}
	
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getIdt() {
		return idt;
	}

	public void setIdt(String idt) {
		this.idt = idt;
	}

	public String getZip() {
		return zip;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getPropertyType() {
		return propertyType;
	}
	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public String getListingType() {
		return listingType;
	}
	public void setListingType(String listingType) {
		this.listingType = listingType;
	}

	public int getSqft() {
		return sqft;
	}
	public void setSqft(int sqft) {
		this.sqft = sqft;
	}

	public int getMinPrice() {
		return minPrice;
	}
	public void setMinPrice(int minPrice) {
		this.minPrice = minPrice;
	}

	public int getMaxPrice() {
		return maxPrice;
	}
	public void setMaxPrice(int maxPrice) {
		this.maxPrice = maxPrice;
	}

	public int getBeds() {
		return beds;
	}
	public void setBeds(int beds) {
		this.beds = beds;
	}

	public float getBaths() {
		return baths;
	}
	public void setBaths(float baths) {
		this.baths = baths;
	}

	public int getPriceReduction() {
		return priceReduction;
	}
	public void setPriceReduction(int priceReduction) {
		this.priceReduction = priceReduction;
	}

	public int getOpenHouse() {
		return openHouse;
	}
	public void setOpenHouse(int openHouse) {
		this.openHouse = openHouse;
	}

	public int getPetsAllowed() {
		return petsAllowed;
	}
	public void setPetsAllowed(int petsAllowed) {
		this.petsAllowed = petsAllowed;
	}

	public float getResultLat() {
		return resultLat;
	}
	public void setResultLat(float resultLat) {
		this.resultLat = resultLat;
	}

	public float getResultLong() {
		return resultLong;
	}
	public void setResultLong(float resultLong) {
		this.resultLong = resultLong;
	}

	public String getLatRange() {
		return latRange;
	}
	public void setLatRange(String latRange) {
		this.latRange = latRange;
	}

	public String getLongRange() {
		return longRange;
	}
	public void setLongRange(String longRange) {
		this.longRange = longRange;
	}

	public int getScreenHeight() {
		return sceenHeight;
	}
	public void setScreenHeight(int screenHeight) {
		this.sceenHeight = screenHeight;
	}

	public int getScreenWidth() {
		return sceenWidth;
	}
	public void setScreenWidth(int sceenWidth) {
		this.sceenWidth = sceenWidth;
	}

	public String getCurrentLatRange() {
		return CurrentLatRange;
	}
	public void setCurrentLatRange(String currentLatRange) {
		CurrentLatRange = currentLatRange;
	}

	public String getCurrentLongRange() {
		return CurrentLongRange;
	}
	public void setCurrentLongRange(String currentLongRange) {
		CurrentLongRange = currentLongRange;
	}

	public String getApiQuery() {
		return apiQuery;
	}
	public void setApiQuery(String apiQuery) {
		this.apiQuery = apiQuery;
	}

	public int getSoldWithin() {
		return soldWithin;
	}
	public void setSoldWithin(int soldWithin) {
		this.soldWithin = soldWithin;
	}

	public int getTotalResults() {
		return totalResults;
	}
	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}

	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getResultsPerPage() {
		return resultsPerPage;
	}
	public void setResultsPerPage(int resultsPerPage) {
		this.resultsPerPage = resultsPerPage;
	}

	public String getPriceRangeMin() {
		return priceRangeMin;
	}
	public void setPriceRangeMin(String priceRangeMin) {
		this.priceRangeMin = priceRangeMin;
	}

	public String getPriceRangeMax() {
		return priceRangeMax;
	}
	public void setPriceRangeMax(String priceRangeMax) {
		this.priceRangeMax = priceRangeMax;
	}

	public boolean isCached() {
		return isCached;
	}
	public void setCached(boolean isCached) {
		this.isCached = isCached;
	}

	public int getBoundLatitude() {
		return boundLatitude;
	}
	public void setBoundLatitude(int boundLatitude) {
		this.boundLatitude = boundLatitude;
	}

	public int getBoundLongitude() {
		return boundLongitude;
	}
	public void setBoundLongitude(int boundLongitude) {
		this.boundLongitude = boundLongitude;
	}

	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getFreeText() {
		return freeText;
	}
	public void setFreeText(String freeText) {
		this.freeText = freeText;
	}

	public String getMobileUrl() {
		return mobileUrl;
	}
	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}

	public String getSqftRange() {
		return sqftRange;
	}
	public void setSqftRange(String sqftRange) {
		this.sqftRange = sqftRange;
	}

	public String getBathRange() {
		return bathRange;
	}
	public void setBathRange(String bathRange) {
		this.bathRange = bathRange;
	}

	public String getBedRange() {
		return bedRange;
	}
	public void setBedRange(String bedRange) {
		this.bedRange = bedRange;
	}

	public static Pattern getType() {
		return type;
	}

	public static Pattern getBedroom() {
		return bedRoom;
	}

	public static Pattern getBathroom() {
		return bathRoom;
	}

	public static Pattern getZipmatch() {
		return zipMatch;
	}

	public static Pattern getCitymatch() {
		return cityMatch;
	}

	public static Pattern getStatematch() {
		return stateMatch;
	}
	
	/**
	 * 
	 * @return A properly formatted <strong>price_range</strong> parameter 
	 *		suitable for appending to a query string 
	 */
	public String getPriceRange() {
		// Both bounds must be non-empty, otherwise "" is returned and no price filter results. Any
		// non-empty value must parse as an int, or Integer.parseInt throws NumberFormatException.
		if ((! getPriceRangeMin().equals("")) && (! getPriceRangeMax().equals(""))) {

			// Equal bounds give a single value without brackets: "150000" and "150000" return
			// "150000".
			if( Integer.parseInt(getPriceRangeMin()) == Integer.parseInt(getPriceRangeMax())) {
				return getPriceRangeMin();
			} else { 
				// Example: min "300000" with max "200000" yields "[300000|1000000000]".
				if (Integer.parseInt(getPriceRangeMin()) > Integer.parseInt(getPriceRangeMax())) {
					//If the minimum exceeds the maximum, search from the minimum
					//up to a very large upper bound.
					return "[" + getPriceRangeMin() + "|1000000000]";

				} else {	
					//A minimum of 0 with a positive maximum means "up to the maximum"
					if (Integer.parseInt(getPriceRangeMin()) == 0 && Integer.parseInt(getPriceRangeMax()) > 0){
						return "[0|"+ getPriceRangeMax() +"]";
					}
					// Example: "100000" and "200000" give "[100000|200000]". A zero minimum is
					// caught just above and produces the same shape.
					return "[" + getPriceRangeMin() + "|" + getPriceRangeMax() + "]";
				}
			}
		}
		return "";
	}
	
	
	
	/**
	 * Decodes the text as UTF-8, which also turns "+" into a space, then searches for a city and a
	 * state independently with cityMatch and stateMatch. The object's city and state change only
	 * when both are found, and only then is true returned; otherwise the fields keep their values.
	 * Example: "San+Jose%2C+CA" decodes to "San Jose, CA" and sets city "San Jose" and state "CA".
	 */
	public Boolean findCityState(String cityStateTest) {
		Boolean ok = false;
		// These locals shadow the fields, so nothing is stored until both matches succeed.
		String city = null;
		String state = null;
		
		String s;
		try {
			s = URLDecoder.decode(cityStateTest, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is supported on every Java platform, so this return is not expected to run.
			return false;
		}
		
		Matcher citymatcher = cityMatch.matcher(s);
		if (citymatcher.find()) {
			city = citymatcher.group(1).trim();
		}
		
		Matcher statematcher = stateMatch.matcher(s);
		if (statematcher.find()) {
			state = statematcher.group(1).trim();
		}
		
		if (city != null && state != null) {
			this.setCity(city);
			this.setState(state);
			ok = true;
		}

		return ok;
	}

	/**
	 * 
	 * @return "For Sale" when open house or price reduction filters are set, otherwise the index type
	 */
	public String getIndexType() {
		
		// An open-house or price-reduction filter makes the result "For Sale" whatever idt holds.
		// When neither filter is set, idt is returned and may be null.
		if (openHouse > 0 || priceReduction > 0) {
			return "For Sale";
		}
		
		return idt;
	}
	
	/**
	 * Returns the query fragment for the current sort code, or its display label when getLabel is
	 * true; a null indexType is handled as "For Sale". Codes 1 to 6 map the same way for every
	 * index type. Any unmatched code, including the default 0, gives "Best match" with an empty
	 * fragment. Example: sort 3 with getLabel false returns "sortasc=prc".
	 */
	public String getSort(boolean getLabel, String indexType) {
		String sortType = indexType == null ? "For Sale" : indexType;
		String sortString = "";
		String sortLabel;
		
		// Under "For Rent", codes 101 and 102 fall to the default branch and give "Best match"
		// with an empty fragment.
		if (sortType.equals("For Rent")) {
			switch (sort) {
				case 1 : sortString = "sortdesc=dtl"; sortLabel = "Newest"; break;
				case 2 : sortString = "sortdesc=prc"; sortLabel = "Price (high to low)"; break;
				case 3 : sortString = "sortasc=prc"; sortLabel = "Price (low to high)"; break;
				case 4 : sortString = "sortasc=bd"; sortLabel = "Bedrooms"; break;
				case 5 : sortString = "sortasc=ba"; sortLabel = "Bathrooms"; break;
				case 6 : sortString = "sortasc=sq"; sortLabel = "Square Footage"; break;
				default : sortLabel = "Best match"; break;
			}
		} else {
			switch (sort) {
				case 1 : sortString = "sortdesc=dtl"; sortLabel = "Newest"; break;
				case 2 : sortString = "sortdesc=prc"; sortLabel = "Price (high to low)"; break;
				case 3 : sortString = "sortasc=prc"; sortLabel = "Price (low to high)"; break;
				case 4 : sortString = "sortasc=bd"; sortLabel = "Bedrooms"; break;
				case 5 : sortString = "sortasc=ba"; sortLabel = "Bathrooms"; break;
				case 6 : sortString = "sortasc=sq"; sortLabel = "Square Footage"; break;
				case SORT_BY_POST_DATE_DESC: sortString = "sortdesc=dtp"; sortLabel = "Date (Newest)"; break;
				case SORT_BY_POST_DATE_ASC : sortString = "sortasc=dtp";sortLabel = "Date (Oldest)"; break;
				default : sortLabel = "Best match"; break;
			}
		}
		
		if (getLabel) {
			return sortLabel;
		}
		
		return sortString;
	}

	public boolean hasForceUrl() {
		return getForceUrl() != null;
	}
	
	public String getForceUrl() {
		return forceUrl;
	}

	public void setForceUrl(String forceUrl) {
		this.forceUrl = forceUrl;
	}

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public int getPreviousPage() {

		return previousPage;
	}

	public void setPreviousPage(int previousPage) {
		this.previousPage = previousPage;
	}

	public int getPostedWithinDaysRange() {
		return postedWithinDaysRange;
	}

	public void setPostedWithinDaysRange(int range) {
		this.postedWithinDaysRange = range;
	}

	/** The search's title (a saved search's name). */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
