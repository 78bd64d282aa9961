/*
 * Parses a listing-search path such as /for_sale/Springfield,MA/_beds2_baths2p/ into two results:
 * a map from parameter key to raw value, and a ListingAPIParams filled in by one private setter
 * per key. uriToHashMap splits the path into parts. The first part gives the index type. Each
 * later part is matched by substring against the keys in a fixed order, its key text is stripped
 * to leave the value, and the matching setter is called to convert that value. Numeric values go
 * through parseNumericParamValue, which reads "2p" as "2 and up" and "2-6" as a range. Both
 * results are instance fields, so every parse on the same object adds to the same map and params.
 */
package com.drarerio.javacore.api.parser;

import com.drarerio.javacore.api.ListingAPIParams;
import com.drarerio.javacore.utils.ArrayCore;
import com.drarerio.javacore.utils.NumberCore;
import com.drarerio.javacore.utils.StringCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A class for converting a {@link String} that encodes the data for querying a Drarerio API into an appropriate {@link ListingAPIParams} to query the API.
 *
 * Supported URIs look like the following examples :
 * 
 * /for_sale/Springfield,MA/_beds2_baths2p/
 * /for_sale/Springfield,MA/_beds2_baths2/
 * /for_rent/Springfield,MO/_beds3_pets1/
 */
public class DrarerioUriParser {
	
	// URI parameter keys
	public static String indexTypeParam        = "_idt" ;
	/**
	 * This key never appears in a path. Any part that matches no other key is stored under it and
	 * read as "City,ST".
	 */
	public static String cityStateParam 	   = "_city_state";
	public static String bedParam       	   = "_beds"  ;
	public static String bathParam      	   = "_baths" ;
	public static String sqftParam      	   = "_sqft" ;
	public static String zipParam       	   = "_zip" ;
	public static String openHouseParam 	   = "_oh" ;
	public static String listingTypeParam 	   = "_lt" ;
	public static String propertyTypeParam 	   = "_type" ;
	public static String priceParam     	   = "_price" ;
	/**
	 * Every "_price" part also contains "_pr", so the price branch must be tested before this one
	 * in uriToHashMap.
	 */
	public static String priceReducedParam     = "_pr" ;
	public static String latLongParam     	   = "_xy" ;
	public static String soldWithinParam       = "_srl" ;
	public static String sortParam             = "_sort" ;
	public static String mlsParam              = "_mls" ;
	public static String petsParam             = "_pets" ;
	public static String keywordParam          = "_keyword" ;
	public static String yearBuiltParam       = "_built" ;
	public static String newListingsParam      = "_nl" ;
	public static String pricePerSqftParam     = "_ppsqft" ;
	public static String lotSizeParam          = "_ls" ;
	
	// Property types
	public static final String PROPERTY_TYPE_ALL        = "All Types";
	public static final String PROPERTY_TYPE_ACT        = "Apt/Condo/Twnhm";
	public static final String PROPERTY_TYPE_APT        = "Apartment";
	public static final String PROPERTY_TYPE_CONDO      = "Condo";
	public static final String PROPERTY_TYPE_COOP       = "Coop";
	public static final String PROPERTY_TYPE_FARM       = "Farm/Ranch";
	public static final String PROPERTY_TYPE_HOUSEBOAT  = "Houseboat";
	public static final String PROPERTY_TYPE_INCOME     = "Income/Investment";
	public static final String PROPERTY_TYPE_LOFT       = "Loft";
	public static final String PROPERTY_TYPE_LOT        = "Lot/Land";
	public static final String PROPERTY_TYPE_MOBILE     = "Mobile/Manufactured";
	public static final String PROPERTY_TYPE_MULTI      = "Multi-Family";
	public static final String PROPERTY_TYPE_SINGLE     = "Single-Family Home";
	public static final String PROPERTY_TYPE_TIC        = "TIC";
	public static final String PROPERTY_TYPE_TOWNHOUSE  = "Townhouse";
	public static final String PROPERTY_TYPE_UNKNOWN    = "Unknown";

	public static final String PROPERTY_TYPE_API_ACT        = "APARTMENT|CONDO|TOWNHOUSE";
	public static final String PROPERTY_TYPE_API_APT        = "APARTMENT";
	public static final String PROPERTY_TYPE_API_CONDO      = "CONDO";
	public static final String PROPERTY_TYPE_API_COOP       = "COOP";
	public static final String PROPERTY_TYPE_API_FARM       = "FARM|RANCH";
	public static final String PROPERTY_TYPE_API_HOUSEBOAT  = "HOUSEBOAT";
	public static final String PROPERTY_TYPE_API_INCOME     = "INCOME|INVESTMENT";
	public static final String PROPERTY_TYPE_API_LOFT       = "LOFT";
	public static final String PROPERTY_TYPE_API_LOT        = "LOT|LAND";
	public static final String PROPERTY_TYPE_API_MOBILE     = "MOBILE|MANUFACTURED";
	public static final String PROPERTY_TYPE_API_MULTI      = "MULTI-FAMILY";
	public static final String PROPERTY_TYPE_API_SINGLE     = "SINGLE-FAMILY_HOME";
	public static final String PROPERTY_TYPE_API_TIC        = "TIC";
	public static final String PROPERTY_TYPE_API_TOWNHOUSE  = "TOWNHOUSE";
	public static final String PROPERTY_TYPE_API_UNKNOWN    = "UNKNOWN";

	/**
	 * Maps each API property code to its display label. The map is static and is filled again each
	 * time the constructor runs.
	 */
	public static final Map<String, String> propertyTypeApiToParam = new HashMap<String, String>();
	
	/**
	 * Maps the sort text from the path to the integer sort value passed to setSort. It is static
	 * and is filled by the constructor.
	 */
	public static final Map<String, Integer> sortTypeApiToParam = new HashMap<String, Integer>();
	
	private DrarerioUriParser drarerioUriParser;
	
	/**
	 * Collects the values set by every setter and is returned by getUriApiParams.
	 */
	private ListingAPIParams uriApiParams = new ListingAPIParams();
	
	/**
	 * Raw values by key. It is never cleared, so a key set by an earlier parse on the same
	 * instance is skipped by the null checks in later parses.
	 */
	private HashMap<String, String> paramList = new HashMap<String, String>();
	
	/**
	 * Each array holds the last two-element result of parseNumericParamValue for its key: min then
	 * max, or two nulls.
	 */
	private String[] beds;
	private String[] baths;
	private String[] sqft;
	private String[] price;
	
	public DrarerioUriParser() {
		sortTypeApiToParam.put("default", 0);
		sortTypeApiToParam.put("date", 1);
		sortTypeApiToParam.put("price;a", 2);
		sortTypeApiToParam.put("price;d", 3);
		sortTypeApiToParam.put("beds", 4);
		sortTypeApiToParam.put("baths", 5);
		sortTypeApiToParam.put("sqft", 6);
		
		propertyTypeApiToParam.put(PROPERTY_TYPE_API_APT, PROPERTY_TYPE_APT);
		propertyTypeApiToParam.put(PROPERTY_TYPE_API_ACT, PROPERTY_TYPE_ACT);
		propertyTypeApiToParam.put(PROPERTY_TYPE_API_CONDO, PROPERTY_TYPE_CONDO);
		propertyTypeApiToParam.put(PROPERTY_TYPE_API_COOP, PROPERTY_TYPE_COOP);
		propertyTypeApiToParam.put(PROPERTY_TYPE_API_FARM, PROPERTY_TYPE_FARM);
		propertyTypeApiToParam.put(PROPERTY_TYPE_API_HOUSEBOAT, PROPERTY_TYPE_HOUSEBOAT);
		propertyTypeApiToParam.put(PROPERTY_TYPE_API_INCOME, PROPERTY_TYPE_INCOME);
		propertyTypeApiToParam.put(PROPERTY_TYPE_API_LOFT, PROPERTY_TYPE_LOFT);
		propertyTypeApiToParam.put(PROPERTY_TYPE_API_LOT, PROPERTY_TYPE_LOT);
		propertyTypeApiToParam.put(PROPERTY_TYPE_API_MOBILE, PROPERTY_TYPE_MOBILE);
		propertyTypeApiToParam.put(PROPERTY_TYPE_API_MULTI, PROPERTY_TYPE_MULTI);
		propertyTypeApiToParam.put(PROPERTY_TYPE_API_SINGLE, PROPERTY_TYPE_SINGLE);
		propertyTypeApiToParam.put(PROPERTY_TYPE_API_TIC, PROPERTY_TYPE_TIC);
		propertyTypeApiToParam.put(PROPERTY_TYPE_API_TOWNHOUSE, PROPERTY_TYPE_TOWNHOUSE);
		propertyTypeApiToParam.put(PROPERTY_TYPE_API_UNKNOWN, PROPERTY_TYPE_UNKNOWN);

	}
	
	public DrarerioUriParser getInstance() {
		if(drarerioUriParser == null)
			drarerioUriParser = new DrarerioUriParser();
		
		return drarerioUriParser;
	}
	
	/** Parses a drarerio URI and converts it into a hashmap
	 * @param  drarerioUri  A string, of the form /(action)/(geo_loc1-geo_loc2)/(type, param1, param2, etc)
	 * @return the map of parsed parameter keys to their values
	**/
	public HashMap<String, String> uriToHashMap(String drarerioUri) {
		if(drarerioUri != null) {
			String finalUri = null;
			
			// Drops one leading slash. split also discards trailing empty strings, so
			// /for_sale/Springfield,MA/_beds3/ gives for_sale, Springfield,MA and _beds3. A part is
			// also split where a key follows a number, so _beds2_baths2p gives _beds2 and _baths2p.
			if(drarerioUri.regionMatches(0, "/", 0, 1)) {
				finalUri = drarerioUri.substring(1, drarerioUri.length());
			}
			else
				finalUri = drarerioUri;
			
			// Splits on '/' and also at a point where a digit, or a digit followed by 'p', is
			// followed by '_' and a lowercase letter.
			String[] drarerioUriParts = finalUri.split("\\/|(?<=\\dp?)(?=_[a-z])");
			
			String idt =  drarerioUriParts[0];
			// The first part is compared ignoring case: "for_rent" gives For Rent, "sold" gives
			// Sold, and anything else gives For Sale.
			String indexType = "For Sale";
			
			if(idt.equalsIgnoreCase("for_rent"))
				indexType = "For Rent";
			else if(idt.equalsIgnoreCase("sold"))
				indexType = "Sold";
			
			paramList.put(indexTypeParam, indexType);
			uriApiParams.setIdt(indexType);
		
			for(int i = 0, len = drarerioUriParts.length; i < len; i++) {
				// Part 0 was already used as the index type, so only later parts are matched
				// against keys.
				if(i != 0) {
					String part = drarerioUriParts[i];
											
					// Only the first part holding a key is taken for that key. A second "_beds3"
					// skips this branch and falls through to later branches or to the city/state
					// default.
					if(paramList.get(bedParam) == null && part.contains(bedParam)) {
						paramList.put(bedParam, getValue(part, bedParam));
						setBeds();
					}
					else if(paramList.get(bathParam) == null && part.contains(bathParam)) {
						paramList.put(bathParam, getValue(part, bathParam));
						setBaths();
					}
					else if(paramList.get(sqftParam) == null && part.contains(sqftParam)) {
						paramList.put(sqftParam, getValue(part, sqftParam));
						setSqft();
					}
					else if(paramList.get(priceParam) == null && part.contains(priceParam)) {
						paramList.put(priceParam, getValue(part, priceParam));
						setPrice();
					}
					else if(paramList.get(propertyTypeParam) == null && part.contains(propertyTypeParam)) {
						paramList.put(propertyTypeParam, getValue(part, propertyTypeParam));
						setPropertyType();
					}
					else if(paramList.get(listingTypeParam) == null && part.contains(listingTypeParam)) {
						paramList.put(listingTypeParam, getValue(part, listingTypeParam));
						setListingType();
					}
					else if(paramList.get(zipParam) == null && part.contains(zipParam)) {
						paramList.put(zipParam, getValue(part, zipParam));
						setZip();
					}
					else if(paramList.get(openHouseParam) == null && part.contains(openHouseParam)) {
						paramList.put(openHouseParam, getValue(part, openHouseParam));
						setOpenHouse();
					}
					else if(paramList.get(priceReducedParam) == null && part.contains(priceReducedParam)) {
						paramList.put(priceReducedParam, getValue(part, priceReducedParam));
						setPriceReduction();
					}
					else if(paramList.get(latLongParam) == null && part.contains(latLongParam)) {
						paramList.put(latLongParam, getValue(part, latLongParam));
						setLatLong();
					}
					else if(paramList.get(soldWithinParam) == null && part.contains(soldWithinParam)) {
						paramList.put(soldWithinParam, getValue(part, soldWithinParam));
						setSoldWithin();
					}
					else if(paramList.get(sortParam) == null && part.contains(sortParam)) {
						paramList.put(sortParam, getValue(part, sortParam));
						setSort();
						
					}
					else if(paramList.get(petsParam) == null && part.contains(petsParam)) {
						paramList.put(petsParam, getValue(part, petsParam));
						
					}
					else if(paramList.get(mlsParam) == null && part.contains(mlsParam)) {
						paramList.put(mlsParam, getValue(part, mlsParam));
					}
					else if(paramList.get(keywordParam) == null && part.contains(keywordParam)) {
						paramList.put(keywordParam, getValue(part, keywordParam));
					}
					else if(paramList.get(newListingsParam) == null && part.contains(newListingsParam)) {
						paramList.put(newListingsParam, getValue(part, newListingsParam));
					}
					else if(paramList.get(yearBuiltParam) == null && part.contains(yearBuiltParam)) {
						paramList.put(yearBuiltParam, getValue(part, yearBuiltParam));
					}
					else if(paramList.get(pricePerSqftParam) == null && part.contains(pricePerSqftParam)) {
						paramList.put(pricePerSqftParam, getValue(part, pricePerSqftParam));
					}
					else if(paramList.get(lotSizeParam) == null && part.contains(lotSizeParam)) {
						paramList.put(lotSizeParam, getValue(part, lotSizeParam));
					}
					else {
						paramList.put(cityStateParam, getValue(part, cityStateParam));
						setCityState();
					}
				}
			}
			
			return paramList;
		}
		
		return paramList;
	}
	
	/**
	 * parseNumericParamValue is called with max 0, so "2p" gives {"2","0"} and sets beds to 2.
	 * "2-6" gives the range "2|6", and "2-100" is treated as a single minimum of 2.
	 */
	private void setBeds() {
		beds = parseNumericParamValue(paramList.get(bedParam), 0);
		if (beds[0] == null) return;
		if ("0".equals(beds[1]) || "100".equals(beds[1])) {
			uriApiParams.setBeds(NumberCore.getInteger(beds[0]));
		}
		else {
			uriApiParams.setBedRange(new StringBuilder(String.valueOf(beds[0])).append("|").append(beds[1]).toString());
		}
	}
	
	/**
	 * Follows the bed rules but parses the value as a float, so "1.5p" gives 1.5 baths.
	 */
	private void setBaths() {
		baths = parseNumericParamValue(paramList.get(bathParam),0);
		if (baths[0] == null) return;
		if ("0".equals(baths[1]) || "100".equals(baths[1])) {
			uriApiParams.setBaths(NumberCore.getFloat(baths[0]));
		}
		else {
			uriApiParams.setBathRange(new StringBuilder(String.valueOf(baths[0])).append("|").append(baths[1]).toString());
		}
	}
	
	/**
	 * "1500p" sets a minimum of 1500, as does "1500-1000000". "1000-2000" gives the range
	 * "1000|2000".
	 */
	private void setSqft() {
		sqft = parseNumericParamValue(paramList.get(sqftParam),0);
		if (sqft[0] == null) return;
		if ("0".equals(sqft[1]) || "1000000".equals(sqft[1])) {
			uriApiParams.setSqft(NumberCore.getInteger(sqft[0]));
		}
		else {
			uriApiParams.setSqftRange(new StringBuilder(String.valueOf(sqft[0])).append("|").append(sqft[1]).toString());
		}
	}
	
	/**
	 * With max 1000000000, "200000p" gives a minimum of "200000" and a maximum of "1000000000". A
	 * value in neither form passes two nulls.
	 */
	private void setPrice() {
		price = parseNumericParamValue(paramList.get(priceParam), 1000000000);
		if (price == null) return;
		uriApiParams.setPriceRangeMin(price[0]);
		uriApiParams.setPriceRangeMax(price[1]);
	}
	
	/**
	 * Needs exactly four comma-separated values. "1,2,3,4" gives a latitude range of "[1|2]" and a
	 * longitude range of "[3|4]". Any other count leaves both unset.
	 */
	private void setLatLong() {
		if(paramList.get(latLongParam) != null && checkValueComma(paramList.get(latLongParam))) {
			String[] values = paramList.get(latLongParam).split(",");
			
			if(values != null && values.length  == 4) {
				String latRange = "[" + values[0] + "|" + values[1]+ "]";
				uriApiParams.setLatRange(latRange);
				
				String longRange = "[" + values[2] + "|" + values[3]+ "]";
				uriApiParams.setLongRange(longRange);
			}
		}

	}
	
	/**
	 * Comma-separated API codes such as "CONDO,LOFT" become "Condo|Loft". Unknown codes are
	 * dropped, and if none match, the property type is left unset.
	 */
	private void setPropertyType() {
		if(paramList.get(propertyTypeParam) != null) { 
			String[] types = paramList.get(propertyTypeParam).split(",");
			List<String> finalTypes = new ArrayList<String>();

			for(String type : types) {
				if (propertyTypeApiToParam.containsKey(type)) {
					finalTypes.add(propertyTypeApiToParam.get(type));
				}
			}
	
			if(finalTypes.size() > 0)
				uriApiParams.setPropertyType(ArrayCore.join(finalTypes,"|"));
		
		}
	}
	
	/**
	 * "resale,foreclosure" becomes "rs|fc". A name not listed in getListingTypeAbv adds an empty
	 * entry.
	 */
	private void setListingType() {
		if(paramList.get(listingTypeParam) != null) {
			List<String> types = new ArrayList<String>();

			if(checkValueComma(paramList.get(listingTypeParam))) {
				String[] values = paramList.get(listingTypeParam).split(",");
					for(String value : values) {
						types.add(getListingTypeAbv(value));
					}
			}
			else {
				types.add(getListingTypeAbv(paramList.get(listingTypeParam)));
			}
			
			uriApiParams.setListingType(StringCore.joinList(types, '|'));
		}
	}

	
	/**
	 * Needs exactly one comma. "San_Francisco,CA" sets city "San Francisco" and state "CA".
	 */
	private void setCityState() {
		if(paramList.get(cityStateParam) != null && checkValueComma(paramList.get(cityStateParam))) {
			String[] values = paramList.get(cityStateParam).split(",");
			
			if(values != null && values.length  == 2) {
				String city = values[0].replace("_"," ");
				String state = values[1];
				
				uriApiParams.setCity(city);
				uriApiParams.setState(state);
			}
		}
	
	}
	

	private void setOpenHouse() {
		// Only the exact value "p", from "_ohp", turns open house on.
		if(paramList.get(openHouseParam) != null && "p".equals(paramList.get(openHouseParam)))
			uriApiParams.setOpenHouse(1);
	}
	
	private void setPriceReduction() {
		// Any value turns price reduction on, including the empty value left by a bare "_pr" part.
		if(paramList.get(priceReducedParam) != null)
			uriApiParams.setPriceReduction(1);
	}

	
	// TODO : Possibility for out of bounds errors?
	private void setSoldWithin() {
		// Only the values 3, 6 and 9 are accepted. Any other value leaves sold-within unset.
		if(paramList.get(soldWithinParam) != null) {
			if(NumberCore.isInteger(paramList.get(soldWithinParam))) {
				if("3".equals(paramList.get(soldWithinParam))) {
					uriApiParams.setSoldWithin(3);
				}
				else if("6".equals(paramList.get(soldWithinParam))) {
					uriApiParams.setSoldWithin(6);
				}
				else if("9".equals(paramList.get(soldWithinParam))) {
					uriApiParams.setSoldWithin(9);
				}
			}
		}
		
	}
	
	private void setSort() {
		if(paramList.get(sortParam) != null) {
			
			// price sorts keep their ';' direction suffix as part of the lookup key
			if(paramList.get(sortParam).contains("price;a")) {
				uriApiParams.setSort(sortTypeApiToParam.get(paramList.get(sortParam)));
			}
			else if(paramList.get(sortParam).contains("price;d")) {
				uriApiParams.setSort(sortTypeApiToParam.get(paramList.get(sortParam)));
			} 
			else {
				// other sorts drop anything after ';' before mapping to the API sort value
				String sort = paramList.get(sortParam).split(";")[0];
				uriApiParams.setSort(sortTypeApiToParam.get(sort));
			}
		}
	}
	
	/**
	 * The zip is kept as the original string, so leading zeros are preserved, but only when
	 * NumberCore.isInteger accepts it.
	 */
	private void setZip() {
		if(paramList.get(zipParam) != null && NumberCore.isInteger(paramList.get(zipParam))) {
			uriApiParams.setZip(paramList.get(zipParam));
		}
	}
	
	public ListingAPIParams getUriApiParams() {
		return uriApiParams;
	}

	public void setUriApiParams(ListingAPIParams uriApiParams) {
		this.uriApiParams = uriApiParams;
	}


	//TODO: DEBUG : Should this be public?
	public static String getValue(String part, String search) {
		// Removes every occurrence of the key, so "_beds2p" with "_beds" gives "2p". A part
		// without the key is returned unchanged.
		return part.replace(search, "");
	}
	
	
	/** Checks if a String, value, has a numeric range written in the format of "#-#" where both # are integer values
	* @param value
	* @return true or false : true if String value fits "INT-INT" pattern, false otherwise
	*/
	private static boolean checkValueRange(String value) {  
		
		// Splitting on '-' means a leading minus sign gives more than two parts, so "-2-6" is not
		// read as a range.
		if(value.contains("-")) {
			String[] parts = value.split("-");
			
			// must hold exactly two parts which are integers
			if(parts.length == 2 && NumberCore.isInteger(parts[0]) && NumberCore.isInteger(parts[1])) {
				return true;
			}
		}
		
		return false;
	}

	private static boolean checkValueComma(String value) {
		return value.contains(",") ? true : false;
	}
	
	private static boolean checkValueSingle(String value) {  
		boolean match = false;
		
		int strLen = value.length();
		// A value needs at least one character before the trailing 'p', so "p" alone does not
		// match but "2p" does.
		if (strLen == 0) return match;
		if (strLen == 1) return match;
		
		String lastChar = value.substring(strLen-1);
		if ("p".equals(lastChar)) {
			match = true;
		}
		return match;
	}
	
	/** Takes a numeric parameter value and splits it into an array of two values, like this:
	 * 		a. '2p' -> {'2', maxValue}
	 * 		b. '2-6' -> {'2', '6'}
	 * Any other value gives an array of two nulls.
	 * @param value
	 * @return an array of two strings.
	 */
	public static String[] parseNumericParamValue( String value, int maxValue) {
		// Both slots start as null, so a value in neither form returns {null, null}. The setters
		// test slot 0 before using the result.
		String[] result = new String[2];
		if (checkValueSingle(value))
		{
			// Every 'p' is removed, not only the last one.
			String singleValue = value.replace("p", "");
			result[0] = singleValue;
			result[1] = String.valueOf(maxValue);
		}
		else if (checkValueRange(value))
		{
			String[] parts = value.split("-");
			// The split always has exactly two parts here, because checkValueRange required that.
			result = parts;
		}
		
		return result;
	}
	
	private String getListingTypeAbv(String value) {
	
		// Names other than the three listed map to an empty string.
		String abv = "";
		
		if("resale".equals(value))
			abv = "rs";
		else if ("foreclosure".equals(value))
			abv = "fc";
		else if("new_homes".equals(value))
			abv = "nh";
		
		return abv;
	}
}
