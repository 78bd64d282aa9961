/*
 * Map overlay variant whose only change is reporting true from isAmenity, which changes how the
 * parent handles marker taps.
 */
package com.drarerio.android.view.core.api7.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

public class DrarerioDetailMapOverlay extends DrarerioMapOverlay {

	public DrarerioDetailMapOverlay(Drawable drawable, Handler a_handler, Context _context) {
		super(drawable, a_handler, _context);
	}
	
	/**
	 * Returning true makes onTap skip the orange highlight and reset only the bubble item's
	 * marker.
	 */
	@Override
	public boolean isAmenity() {

		return true;
	}
}
