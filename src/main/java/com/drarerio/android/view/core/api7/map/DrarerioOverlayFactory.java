/*
 * Chooses the overlay subclass for a listing index name, giving it the marker drawable that
 * DrarerioMarker returns for that same name.
 */
package com.drarerio.android.view.core.api7.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.google.android.maps.MapView;
import com.drarerio.android.core.map.DrarerioMarker;

public class DrarerioOverlayFactory {

	public static DrarerioMapOverlay getDrarerioOverlay (String index, Context context, Handler handler, MapView mapView) {
		Drawable drawable = DrarerioMarker.getMarker(index, context);
		DrarerioMapOverlay overlay;
		
		// Both sides are lowercased, so "FOR RENT" and "for rent" match alike; index must be
		// non-null because it is dereferenced here.
		if ("For Sale".toLowerCase().equals(index.toLowerCase())) {
			overlay = new ForSaleOverlay(drawable, handler, mapView, context);
		} else if ("For Rent".toLowerCase().equals(index.toLowerCase())) {
			overlay = new ForRentOverlay(drawable, handler, mapView, context);
		} else if ("Sold".toLowerCase().equals(index.toLowerCase())) {
			overlay = new SoldOverlay(drawable, handler, mapView, context);
		} else {
			overlay = new ForSaleOverlay(drawable, handler, mapView, context);
		}
		
		return overlay;
	}
}
