package com.drarerio.android.core.map;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Projection;

/**
 * Container for a latitude+longitude combo that can be used to execute API
 * calls.
 * 
 */
public class LatLong {
	/**
	 * The fields stay 0 and the ranges stay "" until buildLatLongFromScreenPixel runs.
	 */
	private double startLat = 0.0;
	private double endLat = 0.0;

	private double startLong = 0.0;
	private double endLong = 0.0;

	private int screenHeight = 0;
	private int screenWidth = 0;

	private String latRange = "";
	private String longRange = "";

	public String getLatRange() {
		return latRange;
	}

	public String getLongRange() {
		return longRange;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * Peeks into the valid MapView's projection, and translates its corners
	 * into latitude and longitude ranges.
	 * 
	 * @param mapView
	 *            A valid MapView object.
	 */
	public LatLong buildLatLongFromScreenPixel(MapView mapView) {
		screenHeight = mapView.getHeight();
		screenWidth = mapView.getWidth();

		Projection CurrentProjection = mapView.getProjection();
		// Pixel (0,0) gives the top-left corner and (width,height) gives the bottom-right.
		GeoPoint TopLeft = CurrentProjection.fromPixels(0, 0);
		GeoPoint BottomRight = CurrentProjection.fromPixels(screenWidth,
				screenHeight);

		// E6 values are microdegrees, e.g. 37774900 / 1e6 = 37.7749.
		startLat = (double) TopLeft.getLatitudeE6() / 1000000.0;
		endLat = (double) BottomRight.getLatitudeE6() / 1000000.0;
		startLong = (double) TopLeft.getLongitudeE6() / 1000000.0;
		endLong = (double) BottomRight.getLongitudeE6() / 1000000.0;

		// stitch the strings
		latRange = "[" + endLat + "|" + startLat + "]";
		// Both ranges put the bottom-right value first. For example, latRange is "[37.7|37.81]"
		// and longRange is "[-122.36|-122.52]" for a view west of Greenwich.
		longRange = "[" + endLong + "|" + startLong + "]";

		return this;
	}

	@Override
	public boolean equals(Object anObject) {
		boolean isEqual = true;

		if (this == anObject) {
			isEqual = true; // quick return for equal addresses.
		} else if (!(anObject instanceof LatLong)) {
			isEqual = false; // null ref, or different type.
		} else {
			LatLong anotherLatLong = (LatLong) anObject;

			// Equality depends only on the range strings, so two views of the same area with
			// different pixel sizes compare equal.
			isEqual = latRange.equals(anotherLatLong.getLatRange())
					&& longRange.equals(anotherLatLong.getLongRange());
		}

		return isEqual;
	}
}
