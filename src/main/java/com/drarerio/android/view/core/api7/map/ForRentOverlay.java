/*
 * Search overlay for rental listings; it passes its marker, handler and context to the parent.
 */
package com.drarerio.android.view.core.api7.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.google.android.maps.MapView;

public class ForRentOverlay extends DrarerioSearchMapOverlay {
	
	public ForRentOverlay(Drawable drawable, Handler a_handler, MapView _mapView, Context _context) {
		
		super(drawable, a_handler, _context);
		// Stored in the parent's indexType, matching the factory's For Rent name.
		indexType = "For Rent";
	}

}
