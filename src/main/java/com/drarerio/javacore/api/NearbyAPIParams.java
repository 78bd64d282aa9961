/*
 * Holds a nearby search's place and filters as strings. Validation requires a place in one of two
 * forms; category and school type are optional.
 */
package com.drarerio.javacore.api;

/**
 * Where NearbyAPI looks (a city and state, else a latitude and longitude range "min|max") and
 * what for (amenity categories or school types, several joined by "|").
 */
public class NearbyAPIParams implements IAPIParams {

	private String city;
	private String state;
	private String latRange;
	private String longRange;
	private String categoryId;
	private String schoolType;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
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

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getSchoolType() {
		return schoolType;
	}

	public void setSchoolType(String schoolType) {
		this.schoolType = schoolType;
	}

	@Override
	public int areValidParams() {
		// Either full pair is enough, but half a pair is not. City set, state null and only
		// latRange set gives MISSING_PARAM; adding longRange gives SUCCESS. The range strings'
		// format is not checked.
		boolean place = (city != null && state != null) || (latRange != null && longRange != null);
		return place ? SUCCESS : MISSING_PARAM;
	}

	@Override
	public int areValidParams(int apiType) {
		// apiType is ignored.
		return areValidParams();
	}
}
