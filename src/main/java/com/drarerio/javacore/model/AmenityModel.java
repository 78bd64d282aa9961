/*
 * Holds one amenity, filled either through setters or from a JSON object. The JSON constructor
 * reads each key in its own try block, so a missing or malformed key leaves only that field at its
 * default (null for strings, 0 for numbers) and the rest still load. The school-level flags stay
 * as strings, and the is*School methods turn them into booleans by comparing them with "Y".
 * toString joins the fields with the pipe delimiter.
 */
package com.drarerio.javacore.model;

import com.drarerio.javacore.constants.CoreConst;

import org.json.JSONObject;

public class AmenityModel
{
	/**
	 * The is*School checks compare against this value, so any other value, including "y" or null,
	 * reads as false.
	 */
	private static final String YES = "Y";
	private static final String NO = "N";

	private String name;
	private String mobileUrl;
	private String schoolGrades;
	private String schoolType;
	private String elemBoolean;
	private String middleBoolean;
	private String highBoolean;
	private String categoryString;
	/**
	 * Coordinates and rating arrive as JSON strings and are parsed with Float.parseFloat, so a
	 * non-numeric value such as "abc" leaves the field at 0.
	 */
	private float latitude;
	private float longitude;
	private float avgRating;
	private int reviewCount;
	private int categoryId;

	/**
	 * Null fields are printed as the text "null". The delimiter is a char, so it is appended as
	 * the character '|' and not as a number.
	 */
	public @Override String toString()
	{
		return 	"Name:" 			+ name 				+ CoreConst.PIPE_DELIMITOR + 
				"MobileUrl:" 		+ mobileUrl 		+ CoreConst.PIPE_DELIMITOR + 
				"CategoryString:" 	+ categoryString 	+ CoreConst.PIPE_DELIMITOR + 
				"CategoryId:" 		+ categoryId 		+ CoreConst.PIPE_DELIMITOR + 
				"Latitude:" 		+ latitude 			+ CoreConst.PIPE_DELIMITOR + 
				"Longitude:" 		+ longitude 		+ CoreConst.PIPE_DELIMITOR + 
				"AvgRating:" 		+ avgRating 		+ CoreConst.PIPE_DELIMITOR + 
				"ReviewCount:" 		+ reviewCount 		+ CoreConst.PIPE_DELIMITOR + 
				"SchoolGrades:" 	+ schoolGrades 		+ CoreConst.PIPE_DELIMITOR + 
				"SchoolType:" 		+ schoolType 		+ CoreConst.PIPE_DELIMITOR +
				"ElemBoolean:" 		+ elemBoolean 		+ CoreConst.PIPE_DELIMITOR + 
				"MiddleBoolean:" 	+ middleBoolean 	+ CoreConst.PIPE_DELIMITOR + 
				"HighBoolean:" 		+ highBoolean;
	}

	public AmenityModel()
	{
	}

	/**
	 * The JSON keys differ from the field names: "urlMobile" fills mobileUrl, "e", "m" and "h"
	 * fill the three school flags, "categoryTypes" fills categoryString, "ratingAvg" fills
	 * avgRating and "category" fills categoryId. A null json makes every read throw, and each
	 * throw is caught, so the result is an object with all defaults.
	 */
	public AmenityModel(JSONObject json)
	{
		try
		{
			this.name = json.getString("name");
		}
		catch (Exception ex)
		{
		}
		try
		{
			this.mobileUrl = json.getString("urlMobile");
		}
		catch (Exception ex)
		{
		}
		try
		{
			this.schoolGrades = json.getString("schoolGrades");
		}
		catch (Exception ex)
		{
		}
		try
		{
			this.schoolType = json.getString("schoolType");
		}
		catch (Exception ex)
		{
		}
		try
		{
			this.elemBoolean = json.getString("e");
		}
		catch (Exception ex)
		{
		}
		try
		{
			this.middleBoolean = json.getString("m");
		}
		catch (Exception ex)
		{
		}
		try
		{
			this.highBoolean = json.getString("h");
		}
		catch (Exception ex)
		{
		}
		try
		{
			this.categoryString = json.getString("categoryTypes");
		}
		catch (Exception ex)
		{
		}
		// The value is fetched with getString and then parsed, so a value that getString returns
		// but parseFloat rejects leaves the field at 0.
		try
		{
			this.latitude = Float.parseFloat(json.getString("latitude"));
		}
		catch (Exception ex)
		{
		}
		try
		{
			this.longitude = Float.parseFloat(json.getString("longitude"));
		}
		catch (Exception ex)
		{
		}
		try
		{
			this.avgRating = Float.parseFloat(json.getString("ratingAvg"));
		}
		catch (Exception ex)
		{
		}
		try
		{
			this.reviewCount = json.getInt("reviewCount");
		}
		catch (Exception ex)
		{
		}
		try
		{
			this.categoryId = json.getInt("category");
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Calling equals on YES, not on the field, keeps this from throwing when the flag was never
	 * set. A flag of "N" or null returns false.
	 */
	public boolean isElementrySchool() {
		return YES.equals(elemBoolean);
	}
	
	public boolean isMiddleSchool() {
		return YES.equals(middleBoolean);
	}
	
	public boolean isHighSchool() {
		return YES.equals(highBoolean);
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobileUrl() {
		return mobileUrl;
	}

	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}

	public String getSchoolGrades() {
		return schoolGrades;
	}

	public void setSchoolGrades(String schoolGrades) {
		this.schoolGrades = schoolGrades;
	}

	public String getSchoolType() {
		return schoolType;
	}

	public void setSchoolType(String schoolType) {
		this.schoolType = schoolType;
	}

	public String getElemBoolean() {
		return elemBoolean;
	}

	public void setElemBoolean(String elemBoolean) {
		this.elemBoolean = elemBoolean;
	}

	public String getMiddleBoolean() {
		return middleBoolean;
	}

	public void setMiddleBoolean(String middleBoolean) {
		this.middleBoolean = middleBoolean;
	}

	public String getHighBoolean() {
		return highBoolean;
	}

	public void setHighBoolean(String highBoolean) {
		this.highBoolean = highBoolean;
	}

	public String getCategoryString() {
		return categoryString;
	}

	public void setCategoryString(String categoryString) {
		this.categoryString = categoryString;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public float getAvgRating() {
		return avgRating;
	}

	public void setAvgRating(float avgRating) {
		this.avgRating = avgRating;
	}

	public int getReviewCount() {
		return reviewCount;
	}

	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

}
