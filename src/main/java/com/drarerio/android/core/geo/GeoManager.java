package com.drarerio.android.core.geo;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.preferences.UserPreferences;
import com.drarerio.javacore.api.ParameterException;
import com.drarerio.javacore.api.ReverseGeocodeAPI;
import com.drarerio.javacore.api.ReverseGeocodeAPIParams;
import com.drarerio.javacore.api.DrarerioAPIFactory;
import com.drarerio.javacore.model.GeocodeResultModel;
import com.drarerio.javacore.model.LocationModel;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * Manager class for the GPS functionality. Keeps track of the last received
 * location and dispatches location updates to its listeners.
 * 
  */
public class GeoManager implements LocationListener {
	/**
	 * Created lazily by getInstance. Every caller shares this instance, its listener lists and its
	 * single registration with the LocationManager.
	 */
	private static GeoManager singleton = null;
	private LocationManager lManager = null;
	private Location mLastLocation = null;
	private ArrayList<IDrarerioLocationListener> singleUpdateListeners = null;
	private ArrayList<IDrarerioLocationListener> continuousUpdatesListeners = null;
	/**
	 * MIN_DIST_METER and MIN_TIME_MS are the default minimum distance (1000 m) and interval
	 * (600,000 ms) for provider updates. Map mode 3 is the only path that passes 0 and 0 instead.
	 */
	private static final float MIN_DIST_METER = 1000;
	private static final long MIN_TIME_MS = 10 * 60 * 1000; // 10 minutes
	private static final int LISTENER_LIST_INITIAL_SIZE = 8;
	private static final long MINUTE= 1 * (60 * 1000);
	private Context mContext=null;
	
	
	/**
	 * Constructor, private as it only to be called via the singleton call.
	 * Creates the arraylist for storing the two types of locationlisteners (one
	 * shot, and continuous updates)
	 */
	private GeoManager(Context context) {
		singleUpdateListeners = new ArrayList<IDrarerioLocationListener>(
				LISTENER_LIST_INITIAL_SIZE);
		continuousUpdatesListeners = new ArrayList<IDrarerioLocationListener>(
				LISTENER_LIST_INITIAL_SIZE);
		lManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// The context is kept so the map mode preference can be read when subscribing.
		mContext=context;
	}

	/**
	 * This call returns a GeoManager singleton instance. It makes sure only one
	 * LocationManager is created for the entire application.
	 * 
	 * 
	 * @return An instance of the GeoManager class.
	 */
	public static GeoManager getInstance(Context context) {
		// Only the context of the first call is stored. Contexts passed on later calls are
		// ignored.
		if (singleton == null) {
			singleton = new GeoManager(context);
		}
		return singleton;
	}

	/**
	 * Registers the passed Listener for continuous location updates.
	 * 
	 * 
	 * @param listener
	 *            The listener to register.
	 */
	public void subscribeContinuousLocationUpdates(IDrarerioLocationListener listener) {
		// This is null when neither the GPS nor the network provider is enabled. Nothing is then
		// registered.
		String provider = getBestActiveLocationProvider();

		// add the listener if there's a provider the listener wasn't added
		// previously.
		if (provider != null && !continuousUpdatesListeners.contains(listener)) {
			DrarerioDebug.log("adding listener", 1);
			continuousUpdatesListeners.add(listener);
			DrarerioDebug.log("requesting location updates", 1);
			
			// in map mode 3, request updates without any time or distance limit
			int mapMode=UserPreferences.getInstance(mContext).getMapMode();
			// This manager is the one platform listener for all subscribers. Registering it again
			// replaces its earlier request, so the map mode read by the latest subscriber sets the
			// rate for everyone.
			switch(mapMode){
				case 3:
					lManager.requestLocationUpdates(provider, 0, 0,this);
					break;
				default:
					lManager.requestLocationUpdates(provider, MIN_TIME_MS,
							MIN_DIST_METER, this);
			}
			
		}
	}

	/**
	 * Removes a listener that wants to be updated with the continuous GPS
	 * updates
	 * 
	 * @param listener
	 *            The listener to remove.
	 */
	public void unsubscribeContinuousLocationUpdates(
			IDrarerioLocationListener listener) {
		// Platform updates stop only once both listener lists are empty.
		if (continuousUpdatesListeners.contains(listener)) {
			continuousUpdatesListeners.remove(listener);
			checkListeners();
		}
	}

	/**
	 * <p>
	 * This call checks whether there are any more listeners listening for
	 * updates, and deactivates the service if it's not being used anymore.
	 * </p>
	 * <p>
	 * It'll be called to check the listeners status after receiving an actual
	 * location update, or when unregistering a location listener.
	 * </p>
	 * 
	 */
	private void checkListeners() {
		// This runs after every dispatch and after every unsubscribe.
		if (continuousUpdatesListeners.size() == 0
				&& singleUpdateListeners.size() == 0) {
			lManager.removeUpdates(this);
		}
	}

	/**
	 * Registers this listener for a one-time event.
	 * 
	 * @param listener
	 *            An IDrarerioLocationListener instance.
	 */
	public boolean requestSingleLocationUpdate(IDrarerioLocationListener listener) {
		return requestSingleLocationUpdateLooper(listener, null);
	}

	/**
	 * Registers this listener for a one-time event.
	 * 
	 * @param listener
	 *            An IDrarerioLocationListener instance.
	 * @param looper
	 *            A Looper instance.
	 */
	public boolean requestSingleLocationUpdateLooper(
			IDrarerioLocationListener listener, Looper looper) {
		DrarerioDebug.log("listener: " + listener, 2);
		String provider = getBestActiveLocationProvider();

		// With a null listener or no enabled provider, nothing is registered and false is
		// returned.
		if (provider != null && listener != null) {
			// There is no duplicate check here, so a listener added twice is called twice on the
			// next fix.
			singleUpdateListeners.add(listener);
			DrarerioDebug.log("isListeningToLocationProviders is false", 2);

			// With a looper, callbacks run on that looper's thread. Otherwise the calling thread
			// must have its own Looper.
			if (!continuousUpdatesListeners.isEmpty()) {
				// The continuous registration stays in place and delivers the next fix.
			} else if (looper != null) {
				lManager.requestLocationUpdates(provider, MIN_TIME_MS,
						MIN_DIST_METER, this, looper);
			} else {
				lManager.requestLocationUpdates(provider, MIN_TIME_MS,
						MIN_DIST_METER, this);
			}
		}

		return provider != null && listener != null;
	}

	/**
	 * Has the LocationManager notify listeners to the passed PendingIntent.
	 * 
	 * @param pendingIntent
	 *            A PendingIntent object.
	 */
	public boolean requestLocationUpdatesPendingIntent(
			PendingIntent pendingIntent) {
		DrarerioDebug.log("starts", 2);

		// PendingIntent requests are separate from the listener lists. checkListeners never
		// cancels them; only removePendingIntentUpdates does.
		String provider = getBestActiveLocationProvider();

		if (provider != null) {
			lManager.requestLocationUpdates(provider, MIN_TIME_MS,
					MIN_DIST_METER, pendingIntent);
		}

		return provider != null;
	}

	/**
	 * Has the LocationManager notify listeners to the passed PendingIntent,
	 * using the passed in LocationsProvider.
	 * 
	 * @param pendingIntent
	 *            A PendingIntent object.
	 * @param provider
	 *            A String reference as described in Android's
	 *            LocationProviders.
	 */
	public boolean requestLocationUpdatesPendingIntent(
			PendingIntent pendingIntent, String provider) {
		DrarerioDebug.log("starts", 2);

		// isProviderActive returns false for a null provider, so a null provider registers
		// nothing.
		if (isProviderActive(provider)) {
			lManager.requestLocationUpdates(provider, MIN_TIME_MS,
					MIN_DIST_METER, pendingIntent);
		}

		return isProviderActive(provider);
	}

	/**
	 * Removes all updates from a passed in PendingIntent.
	 * 
	 * @param pendingIntent
	 *            A PendingIntent object.
	 */
	public void removePendingIntentUpdates(PendingIntent pendingIntent) {
		lManager.removeUpdates(pendingIntent);
	}

	/**
	 * Returns whether or not there is at least one active LocationProvider.
	 * 
	 * @return True if valid provider is found, false otherwise.
	 */
	public boolean isLocationProviderAvailable() {
		return getBestActiveLocationProvider() != null;
	}

	/**
	 * Returns the string key representing the best LocationProvider. Use this
	 * to determine the best one for directly calling requestLocationUpdate from
	 * the LocationManager.
	 * 
	 * @return The string key associated with the best active LocationProvider.
	 */
	private String getBestActiveLocationProvider() {
		// Only enabled providers are listed.
		List<String> locProviders = lManager.getProviders(true);
		String provider = null;

		// GPS is preferred over network. No other provider is ever chosen.
		if (locProviders != null && locProviders.size() > 0
				&& locProviders.contains(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
		} else if (locProviders != null && locProviders.size() > 0
				&& locProviders.contains(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
		}

		DrarerioDebug.log("best location provider: " + provider, 2);
		return provider;
	}

	/**
	 * Checks if a passed provider string is a currently active provider.
	 * 
	 * @return True if the passed provider string is currently active, false
	 *         otherwise.
	 */
	public boolean isProviderActive(String providerStr) {
		boolean activeProvider = false;

		if (providerStr != null) {
			List<String> locProviders = lManager.getProviders(true);

			activeProvider = locProviders.contains(providerStr);
		}

		return activeProvider;
	}

	/**
	 * Called to notify the GeoManager that a new location has been reached.
	 * 
	 * 
	 * @param loc
	 *            The new location.
	 */
	@Override
	public void onLocationChanged(Location loc) {
		// loc must be non-null, since toString is called on it.
		DrarerioDebug.log("new location: " + loc.toString(), 0);

		// The fix is cached so getLastKnownLocation returns it before asking the providers.
		mLastLocation = loc;

		if (singleUpdateListeners.size() > 0) {
			ArrayList<IDrarerioLocationListener> pendingListeners = singleUpdateListeners;
			// Each one-shot listener gets exactly one fix. The list is swapped for a fresh one
			// before dispatch, so requests made during the callbacks are kept for the next fix.
			singleUpdateListeners = new ArrayList<IDrarerioLocationListener>(
					LISTENER_LIST_INITIAL_SIZE);
			Iterator<IDrarerioLocationListener> iter = pendingListeners
					.iterator();

			while (iter.hasNext()) {
				IDrarerioLocationListener locListener = iter.next();

				if (locListener != null) {
					locListener.onLocationChanged(loc);
				}
			}

		}

		if (continuousUpdatesListeners.size() > 0) {
			Iterator<IDrarerioLocationListener> iter = new ArrayList<IDrarerioLocationListener>(
					continuousUpdatesListeners).iterator();

			while (iter.hasNext()) {
				IDrarerioLocationListener locListener = iter.next();
				locListener.onLocationChanged(loc);
			}
		}

		// This runs after the one-shot list is emptied, so updates stop here unless a continuous
		// listener remains.
		checkListeners();
	}

	/**
	 * Returns the fix this manager last received, else the platform's cached GPS fix, then the
	 * network fix. Returns null if none exists.
	 */
	public Location getLastKnownLocation() {
		Location lastLocation = null;

		if (mLastLocation != null) {
			lastLocation = mLastLocation;
		} else if (lManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null) {
			lastLocation = lManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} else if (lManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null) {
			lastLocation = lManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} else {
			DrarerioDebug.log("GeoManager no last known location found", 3);
		}

		return lastLocation;
	}

	/**
	 * Called to notify the GeoManager that one of the LocationProviders has
	 * been disabled by the user.
	 * 
	 * 
	 * @param provider
	 *            The disabled provider's keyword.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		DrarerioDebug.log("provider disabled: " + provider, 2);
	}

	/**
	 * Called to notify the GeoManager that a new LocationProvider is available
	 * and it's connected to.
	 * 
	 * 
	 * @param provider
	 *            The new available provider's keyword.
	 */
	@Override
	public void onProviderEnabled(String provider) {
		DrarerioDebug.log("provider enabled: " + provider, 2);
	}

	/**
	 * Called to notify the GeoManager that the status of a provider has
	 * changed.
	 * 
	 * @param provider
	 *            The provider that changed status.
	 * @param status
	 *            The new status. See Android's documentation.
	 * @param extras
	 *            Bundle of misc data.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		DrarerioDebug.log("provider: " + provider + ", new status: " + status, 2);
	}

	/**
	 * Helper method that returns the city and state to display to the user.
	 * 
	 * @param newLocation
	 *            The location to reverse geocode
	 * @return Null if it can't resolve the location, the city and state
	 *         information otherwise.
	 */
	public String reverseGeocode(Location newLocation) {
		// A null location yields null without any API call.
		return newLocation != null ? reverseGeocode(
				newLocation.getLatitude(), newLocation.getLongitude()) : null;
	}

	/**
	 * Helper method that returns the city and state to display to the user.
	 * 
	 * @return Null if it can't resolve the location, the city (and state if
	 *         known) otherwise.
	 */
	public String reverseGeocode(double latitude, double longitude) {
		String reverseGeocodeResult = null;
		ReverseGeocodeAPI drarerioRGAPI = (ReverseGeocodeAPI) DrarerioAPIFactory
				.getInstance()
				.getAPICaller(12);

		ReverseGeocodeAPIParams params = new ReverseGeocodeAPIParams();
		params.setLatitude(latitude);
		params.setLongitude(longitude);

		// All four exception types are logged and swallowed, and the method then returns null.
		try {
			drarerioRGAPI.setParams(params);

			GeocodeResultModel geocodeModel = drarerioRGAPI.doAPICall();
			LocationModel locModel = geocodeModel.getLocationModel();

			// The result is "City, State", or just the city when the state is missing. It is null
			// when the city is missing, even if the state is known.
			if (locModel.getCity() != null && locModel.getState() != null) {
				reverseGeocodeResult = locModel.getCity() + ", "
						+ locModel.getState();
			} else if (locModel.getCity() != null) {
				reverseGeocodeResult = locModel.getCity();
			}

		} catch (ParameterException e) {
			DrarerioDebug.log("exception: " + e.toString(), 4);
			e.printStackTrace();
		} catch (JSONException e) {
			DrarerioDebug.log("exception: " + e.toString(), 4);
			e.printStackTrace();
		} catch (IOException e) {
			DrarerioDebug.log("exception: " + e.toString(), 3);
			e.printStackTrace();
		} catch (URISyntaxException e) {
			DrarerioDebug.log("exception: " + e.toString(), 4);
			e.printStackTrace();
		}

		DrarerioDebug.log("exception: " + reverseGeocodeResult, 2);
		return reverseGeocodeResult;
	}
}
