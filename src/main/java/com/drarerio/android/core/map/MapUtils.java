package com.drarerio.android.core.map;

import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;

public class MapUtils {

	/**
	 * Converts degrees to GeoPoint microdegrees. intValue truncates toward zero, e.g. 37.7749
	 * gives 37774900 and -122.4194 gives -122419400. Float inputs hold only about seven
	 * significant digits, so the last microdegree digit may not match the typed value.
	 */
	public static GeoPoint createGeoPointWithLatLong(float p_dblLat,
			float p_dblLng) {
		GeoPoint point = null;

		Double dblVal = new Double(p_dblLat * 1E06);
		Double dblVal2 = new Double(p_dblLng * 1E06);
		int iLat = dblVal.intValue();
		int iLngit = dblVal2.intValue();
		point = new GeoPoint(iLat, iLngit);

		return point;
	}

	/**
	 * This is the same conversion from a Location's doubles. l must be non-null.
	 */
	public static GeoPoint getCurrentLocation(Location l) {
		GeoPoint point = null;

		Double dblVal = new Double(l.getLatitude() * 1000000);
		Double dblVal2 = new Double(l.getLongitude() * 1000000);
		int iLat = dblVal.intValue();
		int iLngit = dblVal2.intValue();
		point = new GeoPoint(iLat, iLngit);

		return point;
	}

	/**
	 * Utility method to clear all elements from a MapView, except the
	 * MyLocationOverlay.
	 * 
	 * @param mapView
	 *            MapView to clear of all overlays except MyLocationOverlays
	 */
	public static void clearMap(MapView mapView) {
		// Removing index i shifts the next overlay into slot i, so i-- makes the loop check that
		// slot again. MyLocationOverlay entries keep their order.
		for (int i = 0; i < mapView.getOverlays().size(); i++) {
			Overlay mapOv = mapView.getOverlays().get(i);

			if (!(mapOv instanceof MyLocationOverlay)) {
				mapView.getOverlays().remove(i);
				i--;
			}
		}
	}

	/**
	 * Returns a LatLong object built from the inner bounds of a current
	 * MapView's status.
	 * 
	 * @param mapView
	 * @return A LatLong instance telling in between what lats and longs the
	 *         mapView currently displays.
	 */
	public static LatLong buildLatLongFromScreenPixel(MapView mapView) {
		// A new LatLong is built on every call.
		return new LatLong().buildLatLongFromScreenPixel(mapView);
	}

	/**
	 * Checks to see if the passed GeoPoint is inside the MapView's bounds as
	 * it's loaded on the screen.
	 * 
	 * @param gpCurrentLocation
	 *            GeoPoint to check.
	 * 
	 * 
	 * @return True if the point is in the visible area, false otherwise.
	 */
	public static boolean isCurrentLocationVisible(GeoPoint gpCurrentLocation,
			MapView mapView) {
		boolean isVisible = true;
		Rect currentMapBoundsRect = new Rect();

		// convert current lat/long to x/y within mapview
		Point currentDevicePosition = new Point();
		mapView.getProjection().toPixels(gpCurrentLocation,
				currentDevicePosition);

		// check if x/y values are within drawing rect of mapview.
		mapView.getDrawingRect(currentMapBoundsRect);

		// determine if position within mapview
		isVisible = currentMapBoundsRect.contains(currentDevicePosition.x,
				currentDevicePosition.y);

		return isVisible;
	}
}
