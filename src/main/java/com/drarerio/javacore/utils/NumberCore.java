package com.drarerio.javacore.utils;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class NumberCore {
	/**
	 * Returns a parsed integer from a string. Will return 0 as the default if given invalid input
	 * 
	 * @param input String to parse
	 * @return parsed integer, or 0
	 */
	public static int getInteger(String input) {
		int i = 0;
		try {
			// Null or invalid input gives 0, the same as "0". Use isInteger to tell them apart.
			i = Integer.parseInt(input);	
		} catch (Exception e) {
			
		}

		return i;
	}
	
	/**
	 * Returns a boolean of whether or not a given input can be parsed into
	 * an integer
	 * 
	 * @param input String to parse
	 * @return true if the input parses as an integer
	 */
	public static boolean isInteger(String input) {
		boolean z = false;
		try {
			Integer.parseInt(input);
			z = true;
		} catch (Exception e) {
			
		}
		
		return z;
	}
	
	/**
	 * Returns a parsed float from a string. Will return 0 as the default if given invalid input
	 * 
	 * @param input String to parse
	 * @return parsed float, or 0
	 */
	public static float getFloat(String input) {
		float f = 0;
		try {
			// parseFloat also accepts "NaN", "Infinity", exponents and surrounding whitespace.
			// Null throws, and the result falls back to 0.
			f = Float.parseFloat(input);
		} catch (Exception e) {
			
		}
		
		return f;
	}
	
	/**
	 * Returns a boolean of whether or not a given input can be parsed into
	 * a float
	 * 
	 * @param input String to parse
	 * @return true if the input parses as a float
	 */
	public static boolean isFloat(String input) {
		boolean z = false;
		try {
			Float.parseFloat(input);
			z = true;
		} catch (Exception e) {
			
		}
		
		return z;
	}
	
	/**
	 * Formats an integer into a human readable dollar string
	 * @param price price to format
	 * @return formatted price
	 */
	public static String formatPrice(int price) {
		String s;
		
		// The test is strictly above one million. 1000000 prints "$1,000,000" with the default
		// locale's separators. 1250000 gives 1.25, which rounds half up to "$1.3M". 2000000 gives
		// "$2.0M".
		if (price > 1000000) {
			double mil = (double)price / 1000000.0;
			s = "$" + String.valueOf(round(mil, 1, BigDecimal.ROUND_HALF_UP)) + "M";
		} else {	
			NumberFormat format = NumberFormat.getInstance();
		    format.setGroupingUsed(true);
			s = "$" + format.format(price); 
			
				
		}
		
		return s;
		
	}
	
	/**
	 * 
	 * @param unrounded the double to be rounded
	 * @param precision number of decimal places to be kept
	 * @param roundingMode how to handle the rounding. See BigDecimal for values
	 * @return the rounded value
	 */
	public static double round(double unrounded, int precision, int roundingMode)
	{
	    // new BigDecimal(double) keeps the exact binary value, so 0.15, stored just below that,
	    // rounds half up to 0.1, not 0.2.
	    BigDecimal bd = new BigDecimal(unrounded);
	    BigDecimal rounded = bd.setScale(precision, roundingMode);
	    return rounded.doubleValue();
	}
}
