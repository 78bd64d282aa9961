/*
 * Checked exception for rejected request parameters, thrown by NearbyAPI.setParams.
 */
package com.drarerio.javacore.api;

public class ParameterException extends Exception {
	private static final long serialVersionUID = 98737325091L;

	public ParameterException() {
		
	}
	
	public ParameterException(String msg) {
		super(msg);
	}
}
