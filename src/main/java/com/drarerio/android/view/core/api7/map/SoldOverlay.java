/*
 * Search overlay for sold listings; it passes its marker, handler and context to the parent.
 */
package com.drarerio.android.view.core.api7.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.google.android.maps.MapView;

public class SoldOverlay extends DrarerioSearchMapOverlay {
	
		
	public SoldOverlay(Drawable drawable, Handler a_handler, MapView _mapView, Context _context) {
		super(drawable, a_handler, _context);
		// Stored in the parent's indexType, matching the factory's Sold name.
		indexType = "Sold";
	}
}
