/*
 * Keeps a list of map markers for search listings and the user's location, feeds them to the
 * Google Maps ItemizedOverlay base class, and reports taps to a Handler. drawMe and overlayItems
 * turn search results into items, while overlayCurrentLocation stores a location that draw later
 * turns into a marker and an accuracy circle. Every change to the list goes through addOverlay,
 * removeOverlay or clear, which call populate so the base class rereads items through size and
 * createItem.
 */
package com.drarerio.android.view.core.api7.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;
import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.map.MapUtils;
import com.drarerio.android.view.core.api7.R;
import com.drarerio.javacore.model.PropertySearchResultModel;
import com.drarerio.javacore.model.SearchListingModel;

import java.util.ArrayList;

public class DrarerioMapOverlay extends ItemizedOverlay<OverlayItem> {
	
	/**
	 * Backing list whose positions are the indexes that populate, createItem and onTap use.
	 */
	protected ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	protected Drawable mDefaultMarker = null; 
	protected Handler mHandler;
	public static final String KEY_DATA_KEY_MARKER_TABBED = "marker_tabbed";
	/**
	 * Index of the last tapped item in mOverlays, or -1 when there is none; it is reset whenever
	 * items are removed because indexes may shift.
	 */
	protected int lastTappedItemIndex = -1;
	protected boolean currentDoubleTap;
	protected boolean isHit;
	protected int currentTapIndex;
	protected Paint paint = new Paint();
	public static final String MY_LOCATION_MARKER = "MyLocation";
	/**
	 * Set together with currentLocationPoint by overlayCurrentLocation; draw does no location work
	 * unless both are non-null.
	 */
	protected Location currentLocation = null;
	protected GeoPoint currentLocationPoint = null;
	/**
	 * Listing drawn with the orange marker by overlayItems; onTap puts the default marker back on
	 * it.
	 */
	private OverlayItem currentBubbleItem;
	private OverlayItem currentLocationItem;
	protected String indexType;
	protected Context mContext;
	protected int currentMapZoomLevel;
	

	public DrarerioMapOverlay (Drawable drawable, Handler a_handler, Context _context) {
		// boundCenterBottom anchors the marker's bottom center on its point; populate on the
		// still-empty list leaves the base class with zero items.
		super(boundCenterBottom(drawable));		
		mHandler = a_handler;
		mContext = _context;	
		mDefaultMarker = drawable;
		populate();
	}
	
		
	
	/**
	 * Items with a null title are ignored and return false. Otherwise, outside amenity overlays,
	 * the tapped marker turns orange and a different previously tapped item gets the default
	 * marker back; in all other cases the bubble item is reset instead. The index is then sent to
	 * the handler.
	 */
	protected boolean onTap(int index) {
		boolean retValue = false;
		OverlayItem item = mOverlays.get(index);

		if (item.getTitle() == null) {
			retValue = false;
		} else {
			if (!isAmenity()) {
				item.setMarker(boundCenterBottom(mContext.getResources()
					.getDrawable(R.drawable.marker_orange)));
			}
			
			if (!isAmenity() && lastTappedItemIndex != -1 && lastTappedItemIndex != index) {
				OverlayItem lastItem = mOverlays.get(lastTappedItemIndex);
				lastItem.setMarker(boundCenterBottom(mDefaultMarker));
			} else {
				if (currentBubbleItem != null) {
					currentBubbleItem.setMarker(boundCenterBottom(mDefaultMarker));
				}
			}
			lastTappedItemIndex = index;
			
			// Message.obtain takes a message from the pool; the receiver reads the tapped index
			// from its data bundle under KEY_DATA_KEY_MARKER_TABBED.
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			data.putInt(KEY_DATA_KEY_MARKER_TABBED, index);
			msg.setData(data);
			mHandler.sendMessage(msg);
			retValue = true;
		}
		return retValue;
	}
	
	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// Clearing the base class's focus before populate keeps it from staying on an index that
		// may not match the new list.
		setLastFocusedIndex(-1);		
		populate();
	}
	
	public void addOverlay(OverlayItem overlay, Drawable drawable) {
		overlay.setMarker(boundCenterBottom(drawable));
		addOverlay(overlay);
	}
	
	public void removeOverlay(OverlayItem overlay) {
		mOverlays.remove(overlay);
		setLastFocusedIndex(-1);
		// After a removal the stored index may point at a different item, so tap tracking starts
		// over.
		lastTappedItemIndex = -1;
		populate();
	}
	
	public void clear() {
		mOverlays.clear();
		setLastFocusedIndex(-1);
		lastTappedItemIndex = -1;
		populate();
	}
	
	/**
	 * Swaps the list reference without calling populate, so the base class keeps its old items
	 * until the next add, remove or clear.
	 */
	public void setOverlays(ArrayList<OverlayItem> _overlays) {
		
		mOverlays = _overlays;
	}
	
	/**
	 * Called by populate for each index from 0 to size() - 1.
	 */
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	public int size() {
		return mOverlays.size();
	}

	public ArrayList<OverlayItem> getOverlays() {
		
		return mOverlays;
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		
		super.draw(canvas, mapView, shadow);
				
		if (currentLocation != null && currentLocationPoint != null) {
			
			// getPoint is compared by reference, so each new GeoPoint from overlayCurrentLocation
			// replaces the marker even at the same coordinates; the item is also re-added if it is
			// no longer in the list.
			if (currentLocationItem == null || currentLocationItem.getPoint() != currentLocationPoint
					|| !mOverlays.contains(currentLocationItem)) {
				if (currentLocationItem != null) {
					removeOverlay(currentLocationItem);
				}
				currentLocationItem = new OverlayItem(currentLocationPoint, MY_LOCATION_MARKER, null);
				// boundCenter centers the location dot on its point, unlike listing markers, which
				// are anchored at their bottom.
				currentLocationItem.setMarker(boundCenter(mContext.getResources().getDrawable(R.drawable.location_blue)));
				addOverlay(currentLocationItem);
			}
			
			Projection p = mapView.getProjection();
			float metersToPixels = p.metersToEquatorPixels(currentLocation.getAccuracy());
			Point loc = p.toPixels(currentLocationPoint, null);
			
			paint.setAntiAlias(true);
			paint.setColor(Color.BLUE);
			
			// The circle is drawn only when its radius exceeds 10 px, so an 8 px accuracy radius
			// draws nothing while 25 px draws a faint circle.
			if (metersToPixels > 10) {
				// Set after setColor, because setColor also resets alpha to opaque; 50 out of 255
				// keeps the circle mostly transparent.
				paint.setAlpha(50);
				canvas.drawCircle(loc.x, loc.y, metersToPixels, paint);
			}
		}
	}
	
	public void drawMe(MapView mapView, PropertySearchResultModel searchResults, Object currentBubbleTag) {
		
		DrarerioDebug.log("DrarerioMapOverlayNew *** drawMe", 2);
				
		if (mapView.getMapCenter() != null) {
			MapController c = mapView.getController();
			c.animateTo(mapView.getMapCenter());
		}
		
		if (searchResults != null) {
			overlayItems(searchResults, currentBubbleTag);
		} else {
			// With no results, one placeholder item at latitude and longitude 0 is added and stays
			// in mOverlays, while the overlay itself is taken off the map below.
			GeoPoint p = new GeoPoint(0,0);
			OverlayItem item = new OverlayItem(p, "", ""); 
			addOverlay(item);
		}
		
		// postInvalidate only schedules a redraw, which runs after this method returns.
		mapView.getOverlays().add(this);
		// forces the map app to refresh it self
		mapView.postInvalidate();
		
		// remove the dummy overlay
		if (searchResults == null) {
			
			// This removes this overlay from the map's list again.
			mapView.getOverlays().remove(this);
		}
	}	
	
	private void overlayItems(PropertySearchResultModel searchResults, Object currertBubbleTag) {
		
		DrarerioDebug.log("DrarerioMapOverlayNew *** overlayItems", 2);
						
			if (searchResults.getSearchListingModel() != null) {
				for (SearchListingModel listing : searchResults.getSearchListingModel()) {			
					// GeoPoint takes integer microdegrees: 40.7128 times 1e6 gives 40712800, and
					// intValue drops any remaining fraction.
					Double lat = listing.getLatitude() * 1e6;
					Double lon = listing.getLongitude() * 1e6;
					
					GeoPoint lp = new GeoPoint(lat.intValue(), lon.intValue());
					String address = listing.getStreetNumber() +" " +listing.getStreetName() + " " + listing.getAptNumber();
					String city_state = listing.getCity() + " " + listing.getState();
					// The title holds the listing id as text, which keeps it non-null for onTap,
					// and the snippet holds the address.
					OverlayItem ListingItem = new OverlayItem(lp, listing.getId() + "", address + " " + city_state);				
										
					// The listing whose id equals the bubble tag gets the orange marker and is
					// remembered so that a later tap can reset it.
					if (currertBubbleTag != null && currertBubbleTag.equals(listing.getId())) {
						currentBubbleItem = ListingItem;
						addOverlay(ListingItem, mContext.getResources().getDrawable(R.drawable.marker_orange));
					} else {
						addOverlay(ListingItem);
					}
				}								
			}
	}
	
	public void overlayCurrentLocation(Location location, GeoPoint geoCode, MapView mapView) {
		
		DrarerioDebug.log("DrarerioMapOverlayNew *** overlayCurrentLocation", 2);
						
		// The location is kept only when MapUtils reports its point as visible on mapView;
		// otherwise both fields are cleared and draw shows no location.
		if (location != null && MapUtils.isCurrentLocationVisible(geoCode, mapView)) {
			currentLocation = location;
			currentLocationPoint = geoCode;
		} else {
			currentLocation = null;
			currentLocationPoint = null;
		}
	}
	
	/**
	 * Subclasses override this to change tap highlighting; false here turns on the orange
	 * highlight and the reset of the previous tap.
	 */
	public boolean isAmenity() {
		return false;
	}
	
}
