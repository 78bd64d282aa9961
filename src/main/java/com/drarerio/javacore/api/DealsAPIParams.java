/*
 * Boxed Doubles let null mean "not set". Validation requires only the point, so a null radius
 * passes, and apiType in the second overload changes nothing.
 */
package com.drarerio.javacore.api;

/**
 * The point and radius (in miles) around which DealsAPI looks for deals; each is sent when set.
 */
public class DealsAPIParams implements IAPIParams {

	private Double latitude;
	private Double longitude;
	private Double radius;

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getRadius() {
		return radius;
	}

	public void setRadius(Double radius) {
		this.radius = radius;
	}

	@Override
	public int areValidParams() {
		return latitude != null && longitude != null ? SUCCESS : MISSING_PARAM;
	}

	@Override
	public int areValidParams(int apiType) {
		return areValidParams();
	}
}
