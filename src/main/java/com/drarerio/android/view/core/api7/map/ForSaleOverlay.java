/*
 * Search overlay for listings on sale; it passes its marker, handler and context to the parent.
 */
package com.drarerio.android.view.core.api7.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.google.android.maps.MapView;

public class ForSaleOverlay extends DrarerioSearchMapOverlay {
		
	public ForSaleOverlay (Drawable drawable, Handler a_handler, MapView _mapView, Context _context) {	
		
		super(drawable, a_handler, _context);
		// Stored in the parent's indexType, matching the factory's For Sale name.
		indexType = "For Sale";
	}

}
