/*
 * Holds the coordinates for a reverse geocode request and reports their validity as a status code,
 * where 100 means usable and 103 or 104 means unusable.
 */
package com.drarerio.javacore.api;

public class ReverseGeocodeAPIParams implements IAPIParams {
	
	/**
	 * This sentinel lies outside both valid ranges, so an unset coordinate fails the range test
	 * and yields 103.
	 */
	private final static double NOT_SET = 99999999.99;
	private double longitude = NOT_SET;
	private double latitude = NOT_SET;
	
	public int areValidParams(){
		// The bounds are exclusive, so a latitude of exactly 90 or a longitude of exactly 180
		// gives 104.
		if(longitude < 180 && longitude > -180 &&
				latitude > -90 && latitude < 90){
			return 100;
		}
		// longitude and latitude no properly entered
		if(longitude == NOT_SET || latitude == NOT_SET){
			return 103;
		}
		// longitude and latitude are out of range
		return 104;
	}
	
	/**
	 * The type-specific check accepts unconditionally; ReverseGeocodeAPI calls the no-argument
	 * overload instead.
	 */
	public int areValidParams(int apiType){
		return 100;
	}
	
	public double getLatitude(){
		return this.latitude;
	}
	
	public double getLongitude(){
		return this.longitude;
	}
	
	public void setLatitude(final double lat){
		this.latitude = lat;
	}
	
	public void setLongitude(final double longi){
		this.longitude = longi;
	}
}
