package com.drarerio.javacore.data.format;

import com.drarerio.javacore.utils.DateCore;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Static helpers that build display strings for listings. Missing or non-positive inputs are
 * dropped, and an empty string means nothing to show.
 */
public class ListingFormat {

	public static final int ADDRESS_MAX_CHAR = 28;
	/**
	 * Only ADDRESS_STREET_ONLY changes the output of generateAddressString; any other value gets
	 * the full address.
	 */
	public static int ADDRESS_SHORT = 1;
	public static int ADDRESS_LONG = 2;
	public static int ADDRESS_STREET_ONLY = 3;
	
	/***
	 * Generates the listing address
	 * @param streetNumber the street number of the listing
	 * @param streetName the street name of the listing
	 * @param aptNumber the apartment number of the listing
	 * @param city the city of the listing
	 * @param state the state of the listing
	 * @param zip the zip of the listing
	 * @param returnType the return type
	 * @param truncateLength the length after which the address is truncated, 0 or less for none
	 * @return a String of the truncated address
	 */
	public static String generateAddressString(final String streetNumber, 
									    final String streetName, 
									    final String aptNumber,
									    final String city, 
									    final String state, 
									    final String zip,
									    final int returnType,
									    final int truncateLength)
	{
		String addressStr = "";
		ArrayList<String> addressParts = new ArrayList<String>();

		if(streetNumber != null && !"".equals(streetNumber))
		{
			addressParts.add(streetNumber + " ");
		}
		
		if(streetName != null && !"".equals(streetName))
		{
			addressParts.add(streetName + " ");
		}
		
		if(aptNumber != null && !"".equals(aptNumber))
		{
			addressParts.add("#"+aptNumber);
		}
		
		// The placeholder is used only when number, name and apartment are all null or empty.
		// City, state and zip are still appended after it unless the type is street-only.
		if((streetNumber == null || "".equals(streetNumber)) && 
		   (streetName   == null || "".equals(streetName)) &&
		   (aptNumber    == null || "".equals(aptNumber))
			)
		{
			addressParts.add("Address Not Disclosed");
		}
		
		if(returnType != ListingFormat.ADDRESS_STREET_ONLY)
		{
			// This always holds here, because the placeholder guarantees at least one part. For
			// example, "12", "Main St", "Oakland", "CA", "94607" gives "12 Main St , Oakland, CA
			// 94607".
			if(addressParts.size() > 0)
			{
				addressParts.add(", ");
			}
			
			// City, state and zip are checked only for null, so an empty value still adds its ", "
			// or " ".
			if(city != null )
			{
				addressParts.add(city+", ");
			}
			
			if(state != null)
			{
				addressParts.add(state + " ");
			}
			
			if(zip != null)
			{
				addressParts.add(zip);
			}
		}
		if(addressParts.size() > 0)
		{
			for(String part : addressParts)
			{
				addressStr += part;
			}
			// The "..." is added after the cut, so the result can be three characters longer than
			// truncateLength. A limit of 28 gives at most 31.
			if(truncateLength > 0 && 
					addressStr.length() > truncateLength)
			{
				addressStr = addressStr.substring(0, truncateLength)+"...";
			}
			return addressStr;
		}
		else
		{
			return addressStr;
		}
	}

	/***
	 * Generates a price string
	 * @param price the integer price
	 * @param maxPrice the max price of a listing
	 * @param minPrice the min price of a listing
	 * @return the formatted price
	 */
	public static String generatePriceString(Long price,
											 Long maxPrice,
											 Long minPrice)
	{
		String priceStr = "";
		// A range is shown only when both bounds are positive; otherwise the single price is used.
		// Grouping follows the default locale, e.g. 350000 gives "$350,000" in a US locale.
		if(maxPrice != null && maxPrice > 0 && minPrice != null && minPrice > 0)
		{
			priceStr = "$"+NumberFormat.getInstance().format(minPrice)+"-$"+NumberFormat.getInstance().format(maxPrice);
		}
		else if(price != null && price > 0)
		{
			priceStr = "$"+NumberFormat.getInstance().format(price);
		}
		
		return priceStr;
	}

	public static String generateSoldOnDate(String lastSaleDate)
	{
		String formattedDate;
		// Null input gives "" but a parse failure gives null, so callers must handle both. The
		// input must start with yyyy-MM-dd.
		if(lastSaleDate == null)
		{
			formattedDate = "";
		}
		else
		{
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date fDate = df.parse(lastSaleDate);
				formattedDate = DateCore.dateToString(fDate);
			} catch (ParseException e) {
				formattedDate = null;
				e.printStackTrace();
			}
		}
		return formattedDate;
	}
	/***
	 * Generates the beds/baths/sqft string
	 * @param beds the number of beds
	 * @param baths the number of baths
	 * @param sqft the number of sqft
	 * @param maxSqft the max number of sqft
	 * @param minSqft the min number of sqft
	 * @return the String of the values in the following format:
     	beds / baths / sqft
	 */
	public static String generateBedsBathsSqft(int beds, float baths, int sqft, int maxSqft, int minSqft)
	{
		ArrayList<String> bedsBathSqftArray = new ArrayList<String>();
		if(beds > 0)
		{
			bedsBathSqftArray.add(NumberFormat.getInstance().format(beds)+" br");
		}
		if(baths > 0F)
		{
			
			bedsBathSqftArray.add(NumberFormat.getInstance().format(baths)+" ba");
		}
		
		String sqftString;
		// The min-max range replaces the single sqft only when both bounds are positive.
		if(maxSqft > 0 && minSqft > 0)
		{
			sqftString = NumberFormat.getInstance().format(minSqft)+"-"+NumberFormat.getInstance().format(maxSqft)+" sqft";
			bedsBathSqftArray.add(sqftString);
		}
		else
		{
			if(sqft > 0)
			{
				sqftString = NumberFormat.getInstance().format(sqft)+" sqft";
				bedsBathSqftArray.add(sqftString);
			}
		}
		String bbsString = "";
		int ctr = bedsBathSqftArray.size();
		// ctr counts the items still to append, so " / " goes between parts but never after the
		// last. For example, 3, 2.5 and 1200 give "3 br / 2.5 ba / 1,200 sqft".
		if(bedsBathSqftArray.size() == 1)
		{
			bbsString = bedsBathSqftArray.get(0);
		}
		else if(bedsBathSqftArray.size() > 1)
		{
			for(String s : bedsBathSqftArray)
			{
				bbsString += s;
				if((ctr-1) != 0)
				{
					bbsString += " / ";
				}
				ctr--;
			}
		}
		return bbsString;				
	}
	
	/***
	 * Generates the bedroom string
	 * @param beds
	 * @param maxBeds
	 * @param minBeds
	 */
	public static String generateBedroomString(Integer beds,
											   Integer maxBeds,
											   Integer minBeds)
	{
		String bedroomString = "";
		if(maxBeds != null && maxBeds > 0 && minBeds != null && minBeds > 0)
		{
			bedroomString = NumberFormat.getInstance().format(minBeds)+"-"+NumberFormat.getInstance().format(maxBeds)+" Beds";
		}
		else if(beds != null && beds > 0)
		{
			bedroomString = NumberFormat.getInstance().format(beds);
			// Only exactly 1 bed is singular; values below 1 never reach here.
			if(beds > 1)
			{
				bedroomString += " Beds";
			}
			else
			{
				bedroomString += " Bed";
			}
		}
		
		return bedroomString;
	}
	
	/***
	 * Generates the bathroom string
	 * @param baths
	 * @param maxBaths
	 * @param minBaths
	 */
	public static String generateBathroomString(Float baths,
											   Float maxBaths,
											   Float minBaths)
	{
		String bathString = "";
		if(maxBaths != null && maxBaths > 0 && minBaths != null && minBaths > 0)
		{
			bathString = NumberFormat.getInstance().format(minBaths)+"-"+NumberFormat.getInstance().format(maxBaths)+" Baths";
		}
		else if(baths != null && baths > 0)
		{
			bathString = NumberFormat.getInstance().format(baths);
			// Any value up to 1 is singular, e.g. 0.5 gives "0.5 Bath" and 1.5 gives "1.5 Baths".
			if(baths > 1)
			{
				bathString += " Baths";
			}
			else
			{
				bathString += " Bath";
			}
		}
		
		return bathString;
	}
	
	/***
	 * Generates the square ft string
	 * @param sqft
	 * @param maxSqft
	 * @param minSqft
	 */
	public static String generateSqftString(Integer sqft,
											   Integer maxSqft,
											   Integer minSqft)
	{
		String sqftString = "";
		if(maxSqft != null && maxSqft > 0 && minSqft != null && minSqft > 0)
		{
			sqftString = NumberFormat.getInstance().format(minSqft)+"-"+NumberFormat.getInstance().format(maxSqft)+" sqft";
		}
		else if(sqft != null && sqft > 0)
		{
			sqftString = NumberFormat.getInstance().format(sqft)+" sqft";
		}
		
		return sqftString;
	}

	/***
	 * Generates the propertyType
	 * @param pType
	 * @param truncated whether to truncate types longer than 20 characters
	 */
	public static String generatePropertyTypeString(String pType, boolean truncated)
	{
		String propertyType = "";
		if(pType != null)
		{
			// Truncation happens only when asked, giving at most 20 characters plus "...", or 23
			// in all.
			if(pType.length() > 20 && truncated)
			{
				propertyType = pType.substring(0, 20) + "...";
			}
			else
			{
				propertyType = pType;
			}
		}
		return propertyType;
	}
}
