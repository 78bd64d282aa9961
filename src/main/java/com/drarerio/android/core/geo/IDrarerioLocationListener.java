package com.drarerio.android.core.geo;

import android.location.Location;

/**
 * Interface class that provides the single onLocationChanged method, used by
 * the GeoManager class to dispatch location updates.
 * 
 */
public interface IDrarerioLocationListener {
	/**
	 * One-shot listeners get exactly one call. Continuous listeners get every fix until they
	 * unsubscribe.
	 */
	public void onLocationChanged(Location loc);
}
