/*
 * Search-results overlay that places every listing with the default marker and shows the user's
 * location as an untitled marker. It reuses the parent's list, tap handling and location fields,
 * and its subclasses differ only in the indexType they set.
 */
package com.drarerio.android.view.core.api7.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;
import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.view.core.api7.R;
import com.drarerio.javacore.model.PropertySearchResultModel;
import com.drarerio.javacore.model.SearchListingModel;

public class DrarerioSearchMapOverlay extends DrarerioMapOverlay {
		
	/**
	 * Kept apart from the parent's private location item; its null title makes onTap ignore taps
	 * on it.
	 */
	private OverlayItem locationItem;

	public DrarerioSearchMapOverlay(Drawable drawable, Handler a_handler, Context _context) {
		
		super(drawable, a_handler, _context);
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		
		// The parent's draw runs first, including its own location step, and this block then keeps
		// a second, untitled item at the same point.
		super.draw(canvas, mapView, shadow);
						
		if (currentLocation != null && currentLocationPoint != null) {
			
			// Replaced whenever the point object changes, since the check compares references, or
			// when the item is no longer in mOverlays.
			if (locationItem == null || locationItem.getPoint() != currentLocationPoint
					|| !mOverlays.contains(locationItem)) {
				if (locationItem != null) {
					removeOverlay(locationItem);
				}
				locationItem = new OverlayItem(currentLocationPoint, null, null);
				locationItem.setMarker(boundCenter(mContext.getResources().getDrawable(R.drawable.location_blue)));
				addOverlay(locationItem);
			}
			
			Projection p = mapView.getProjection();
			float metersToPixels = p.metersToEquatorPixels(currentLocation.getAccuracy());
			Point loc = p.toPixels(currentLocationPoint, null);
			
			paint.setAntiAlias(true);
			paint.setColor(Color.BLUE);
			
			// Drawn only above a 10 px radius, with alpha set after the color so the circle stays
			// translucent.
			if (metersToPixels > 10) {
				paint.setAlpha(50);
				canvas.drawCircle(loc.x, loc.y, metersToPixels, paint);
			}
		}
	}
	
	/**
	 * Follows the parent's drawMe without a bubble tag: with null results, a placeholder at 0,0 is
	 * added and the overlay is detached from the map right after the redraw is posted.
	 */
	public void drawMe(MapView mapView, PropertySearchResultModel searchResults) {
		
		DrarerioDebug.log("DrarerioMapOverlayNew *** drawMe", 2);
				
		if (mapView.getMapCenter() != null) {
			MapController c = mapView.getController();
			c.animateTo(mapView.getMapCenter());
		}
		
		if (searchResults != null) {
			overlayItems(searchResults);
		} else {
			GeoPoint p = new GeoPoint(0,0);
			OverlayItem item = new OverlayItem(p, "", ""); 
			addOverlay(item);
		}
		
		mapView.getOverlays().add(this);
		// forces the map app to refresh it self
		mapView.postInvalidate();
		
		// remove the dummy overlay
		if (searchResults == null) {
			
			// Removes this overlay from the map's list.
			mapView.getOverlays().remove(this);
		}
	}	
	
	private void overlayItems(PropertySearchResultModel searchResults) {
		
		DrarerioDebug.log("DrarerioMapOverlayNew *** overlayItems", 2);
		if (searchResults.getSearchListingModel() != null) {
			for (SearchListingModel listing : searchResults.getSearchListingModel()) {
				// Converted to microdegrees for GeoPoint, so -73.9 becomes -73900000, and intValue
				// drops any fraction.
				Double lat = listing.getLatitude() * 1e6;
				Double lon = listing.getLongitude() * 1e6;			
				GeoPoint lp = new GeoPoint(lat.intValue(), lon.intValue());
				String address = listing.getStreetNumber() +" " +listing.getStreetName() + " " + listing.getAptNumber();
				String city_state = listing.getCity() + " " + listing.getState();
				OverlayItem ListingItem = new OverlayItem(lp, listing.getId() + "", address + " " + city_state);				

				addOverlay(ListingItem);
			}
		}
	}
}
