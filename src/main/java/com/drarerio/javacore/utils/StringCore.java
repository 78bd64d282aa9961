package com.drarerio.javacore.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringCore {
	/**
	 * Converts a string to an md5 hash
	 * @param s String to md5
	 * @return md5 hash of the string
	 */
	public final static String md5(final String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input can hash differently
			// between JVMs.
			digest.update(s.getBytes());
			byte[] messageDigest = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// The 0xFF mask stops sign extension: byte -1 would otherwise give "ffffffff"
				// instead of "ff". Values below 0x10 come out as one digit and are padded, so 0x0a
				// becomes "0a".
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
				h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// This is reached only when MD5 is unavailable.
		return "";
	}

	public static String generateSearchMD5 (String searchUri) {
		String md5 = "";
		if (searchUri != null) {
			String finalUri = searchUri;
			// One leading slash is dropped and the case is folded, so "/Homes" and "homes" hash
			// the same. Null gives "".
			if (searchUri.regionMatches(0, "/", 0, 1)) {
				finalUri = searchUri.substring(1,searchUri.length());
			}
			md5 = StringCore.md5(finalUri.toLowerCase());
		} 
		return md5;
	}
	
	/**
	 * 
	 * @param query query string to sign
	 * @return MD5 of $md5key . $currentYear . $currentDay . $query
	 */
	public static String generateAPIAuthMD5Token(String query) {
		Calendar cal = Calendar.getInstance();
		int currentYear = cal.get(Calendar.YEAR);
		int currentDay = cal.get(Calendar.DAY_OF_MONTH);
		
		String dateNumStr;
		// The day is always two digits, so 7 becomes "07". Calendar uses the default time zone, so
		// both sides must agree on the current day.
		if (currentDay < 10) {
			dateNumStr = "0" + currentDay;
		} else {
			dateNumStr = String.valueOf(currentDay);
		}
		
		String staticString = "YOUR_API_AUTH_KEY" + currentYear + dateNumStr + query;
		String authToken = StringCore.md5(staticString);
		return authToken;
	}

	public final static String convertMobileUrlToWWWUrl(String str){
	   String find = "/m\\.";
	   String replace = "/www.";
	   final Pattern pattern = Pattern.compile(find);
	   final Matcher matcher = pattern.matcher(str);
	   final String text = matcher.replaceAll(replace);
	   return text;
	}
	
	/** Returns a delimited string from a list of strings. Equivalent of Perl join 
	 * @return joined list of strings
	 * @param list a list of strings
	 * @param delimiter character
	 **/
	public static String joinList(List<String> list, char delimiter) {
		StringBuilder sb = new StringBuilder();
		boolean first = false;
		for (String l: list) {
			// first turns true after the first element, so the delimiter lands only between items.
			if(first) { sb.append(delimiter); }
			first = true;
			sb.append(l);
		}
		return sb.toString();
	}
	
	public final static String asUpperCaseFirstChar(final String target) {
		return (target == null || target.length() == 0) ? target : new StringBuilder().append(Character.toUpperCase(target.charAt(0))).append(target.length() > 1 ? target.substring(1) : "").toString();
	}
}
