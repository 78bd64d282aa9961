/*
 * Checks email addresses for syntax plus a dotted domain, and passwords for length.
 */
package com.drarerio.javacore.utils;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class ValidateCore {
	public static boolean isValidEmailAddress(String aEmailAddress){
	    if (aEmailAddress == null) return false;
	    boolean result = true;
	    try {
	      // The InternetAddress constructor rejects malformed syntax with AddressException;
	      // hasNameAndDomain then adds its own checks.
	      new InternetAddress(aEmailAddress);
	      if ( !hasNameAndDomain(aEmailAddress) ) {
	        result = false;
	      }
	    }
	    catch (AddressException ex){
	      result = false;
	    }
	    return result;
	  }
	
	private static boolean hasNameAndDomain(String aEmailAddress){
	    String[] tokens = aEmailAddress.split("@");
	    return
	      tokens.length == 2 &&
	      tokens[1].toString().split("\\.").length > 1 &&
	      !tokens[1].toString().split("\\.")[0].equals("");
	  }
	
	public static boolean isValidPassword(String password, int passwordMinLength, int passwordMaxLength) {
		// Both bounds are inclusive.
		if (password.length() < passwordMinLength || password.length() > passwordMaxLength ) {
			return false;
		}
		return true;
	}
}
