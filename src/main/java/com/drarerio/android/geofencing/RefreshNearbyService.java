package com.drarerio.android.geofencing;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.Geofence;
import com.drarerio.android.core.content.nearby.NearbyListingStore;
import com.drarerio.android.core.nearby.GeofenceClient;
import com.drarerio.android.core.settings.ShutdownController;
import com.drarerio.android.core.settings.config.GeofencingSettings;
import com.drarerio.android.core.settings.config.SettingsManager;
import com.drarerio.javacore.util.LocationUtils;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.model.ListingMapModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Rebuilds listing geofences around the current location. Every exit calls finishRefresh once,
 * which disconnects, reschedules on error and releases the wake lock.
 */
public class RefreshNearbyService extends IntentService {


	public static final String enablingFeatureExtra = RefreshNearbyService.class.getName() + ".EXTRA_ENABLING_FEATURE";
	public static final String disablingFeatureExtra = RefreshNearbyService.class.getName() + ".EXTRA_DISABLING_FEATURE";
	public RefreshNearbyService() {
        super(RefreshNearbyService.class.getSimpleName());

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("DEBUG", "Refresh Service started");
        boolean enablingFeature = intent.getBooleanExtra(enablingFeatureExtra, false);
        boolean disablingFeature = intent.getBooleanExtra(disablingFeatureExtra, false);

        GeofencingNotifier geofencingNotifier = new GeofencingNotifier();
        GeofenceClient locationClient = new GeofenceClient(this);
        ShutdownController shutdownController = ShutdownController.getInstance();

        //reset our counter (for a guard against infinite loops) if it's a new day.
        if(shutdownController.getLastRefreshDayOfYear() != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
            shutdownController.setLastRefreshDayOfYear(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
            shutdownController.setRefreshCount(0);
        }

        int countFromFailedRefreshes = shutdownController.getRefreshCount();
        // The check uses >, so with a limit of N the refresh runs N+1 times a day before bailing.
        // Bailing passes false, so no retry is scheduled and failed attempts reset.
        if(countFromFailedRefreshes > shutdownController.getMaxRefreshesPerDay()) {
            //bail out to avoid an infinite loop.
            finishRefresh(intent, locationClient, geofencingNotifier, shutdownController, false);
            return;
        }
        //update our count.
        shutdownController.setRefreshCount(++countFromFailedRefreshes);


        int playStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);


        //a status of 0 means Google Play services are available
        if(geofencingNotifier.isEnabled(this) && playStatus == 0) {
            locationClient.connect();
            if (!locationClient.isConnected()) {
                // A connection failure counts as an error and schedules a backoff retry.
                finishRefresh(intent, locationClient, geofencingNotifier, shutdownController, true);
                return;
            }

            //remove the previously registered geofences.
            locationClient.removeGeofences(EnterGeofenceReceiver.createPendingIntent(this));
            // Geofences are removed by PendingIntent, so both intents must be built exactly as
            // when added, with a null bundle for the refresh one.
            locationClient.removeGeofences(RefreshNearbyReceiver.createPendingIntent(this, null));


            NearbyListingStore.cleanUp(this);

            //remove stored listings older than 72 hours.
            NearbyListingStore.deleteListingsOlderThan(this, System.currentTimeMillis()-259200000L);

            // This check runs after the old geofences are removed, so turning the feature off
            // leaves none registered.
            if(disablingFeature || !shutdownController.isNearbyEnabled()) {
                finishRefresh(intent, locationClient,geofencingNotifier, shutdownController, true);
                return;
            }
            //use the cached location only if it's both fresh and accurate, otherwise request a new one.

            android.location.Location geofencingLocation = locationClient.getLastLocation();
            if(geofencingLocation != null) {
                long locationAgeMilliseconds = System.currentTimeMillis()-geofencingLocation.getTime();
                long locationAgeSeconds = TimeUnit.SECONDS.convert(locationAgeMilliseconds, TimeUnit.MILLISECONDS);
                // The cached fix is kept only if it is under 30 s old and accurate to under 500 m.
                if(locationAgeSeconds < 30 && geofencingLocation.getAccuracy() < 500) {
                    //keep the cached location
                } else {
                    //get a more fresh & accurate location if it's available
                    geofencingLocation = locationClient.getCurrentLocation();
                }
            } else {
                geofencingLocation = locationClient.getCurrentLocation();
            }

            if(geofencingLocation == null) {
                finishRefresh(intent, locationClient, geofencingNotifier, shutdownController, true);
                return;
            }

            if(!LocationUtils.isSupportedLocation(geofencingLocation.getLatitude(), geofencingLocation.getLongitude())) {
                finishRefresh(intent, locationClient, geofencingNotifier, shutdownController, true);
                return;
            }


            // A null provider is used because this Location only carries the rounded coordinates.
            android.location.Location location = new android.location.Location((String)null);
            //round the coordinates down to two decimal places.
            location.setLatitude(Math.floor(geofencingLocation.getLatitude() * 100) / 100);
            // floor rounds toward negative infinity, so 37.789 becomes 37.78 and -122.411 becomes
            // -122.42. Each latitude step is about 1.1 km.
            location.setLongitude(Math.floor(geofencingLocation.getLongitude() * 100) / 100);


            // The rounded coordinates are stored, not the raw fix.
            shutdownController.setLatitude(location.getLatitude());
            shutdownController.setLongitude(location.getLongitude());


			GeofencingSettings geofencingSettings = SettingsManager.getInstance().getGeofencingSettings();
			ListingMapModel nearbyListings = geofencingNotifier.fetchNearbyListings(this, location, geofencingSettings);
			// A failed fetch is an error and retries with backoff.
			if (nearbyListings == null) {
                finishRefresh(intent, locationClient, geofencingNotifier, shutdownController, true);
                return;
            }

			//create list from array so items can be removed
			List<SearchListingModel> listings = new ArrayList<SearchListingModel>(Arrays.asList(nearbyListings.getListings()));
			// Sorts nearest first. The instant notification and the refresh radius below depend on
			// this order.
			geofencingNotifier.sortByDistance(listings, location);
		    geofencingNotifier.limitListings(listings);

			// Fence radius in meters, used both as each listing fence's radius and as the
			// threshold for showing a notification at once.
			float closestListingDistance = (float)GeofencingNotifier.toMeters(geofencingSettings.getFenceRadius());
	        if(enablingFeature) {
	        	//show right away if the closest listing is within range
	        	if(!listings.isEmpty()) {
                    SearchListingModel closestListing = listings.get(0);
	        		float currentDist = geofencingNotifier.distanceTo(location, closestListing);
	        		if(currentDist < closestListingDistance) {
	        			String listingId = closestListing.getPropertyId();
                        // Removed before the can-show check, so the closest listing gets no
                        // geofence even when its notification is suppressed.
                        listings.remove(0);

	        			if(geofencingNotifier.canShowNotification(this, listingId)) {
	        				Log.d("DEBUG", "Insta-showing notification because we're inside a fence on feature activation.");

                            geofencingNotifier.showListingNotification(this, closestListing);

                            //remember that a notification was shown for this listing
                            geofencingNotifier.markNotificationShown(this, listingId);
	        			}
	        		}

	        	}
	        }


			//build the listing geofences & store the listings
            float locationRadius;
            // The last listing is the farthest, so the refresh fence spans all fenced listings.
            // The fallback 8046.7 m is 5 × 1609.34 m.
            if(!listings.isEmpty()) {
                locationRadius = geofencingNotifier.distanceTo(location, listings.get(listings.size()-1));
                List<Geofence> geofences = new ArrayList<Geofence>();
                for (SearchListingModel listing : listings) {

                    //create a geofence for each listing
                    Geofence geofence = geofencingNotifier.createGeofence(listing, closestListingDistance);
                    geofences.add(geofence);
                }
                // Stored so EnterGeofenceService can load a listing by the triggering geofence's
                // request id.
                NearbyListingStore.saveListings(this, listings);

                locationClient.addGeofences(geofences, EnterGeofenceReceiver.createPendingIntent(this));
            } else {
                //when there are no nearby listings fall back to a 5 mile radius.
                locationRadius = 8046.7f; //5mi distance
            }


			//add a geofence around the current location that triggers the next refresh
			locationClient.addGeofence(geofencingNotifier.createRefreshGeofence(location, locationRadius), RefreshNearbyReceiver.createPendingIntent(this, null));

	        //add alarm for backup check (prefer geofences but use alarms as a backup)
			RefreshNearbyReceiver.scheduleRefresh(this, null, geofencingNotifier.getRefreshInterval(geofencingSettings));
	        
			// Only a full success records the refresh time.
			shutdownController.setLastRefreshTime(System.currentTimeMillis());
			
			Log.d("DEBUG", "Finishing RefreshNearbyService");
            // false resets the failed-attempt counter and schedules no retry, because the backup
            // alarm above covers the next refresh.
            finishRefresh(intent, locationClient, geofencingNotifier, shutdownController, false);
		} else {
			// A disabled feature and missing Play services both count as errors and retry with
			// backoff.
			finishRefresh(intent, locationClient, geofencingNotifier, shutdownController, true);
		}
    }

    /**
     * When notifyGeofencingAlarm is true, it retries after getRetryDelay of the current failure
     * count and then increments the count. The wake lock is released last on every path.
     */
    private void finishRefresh(Intent intent, GeofenceClient locationClient, GeofencingNotifier geofencingNotifier, ShutdownController shutdownController, boolean notifyGeofencingAlarm) {
        //disconnect the location client
        locationClient.disconnect();

        if(notifyGeofencingAlarm) {


            //if there was an error, reschedule the next refresh with a delay based on the attempt count.
            int currentAttempt = shutdownController.getFailedAttempts();
            long timeUntilNextAlarm = geofencingNotifier.getRetryDelay(currentAttempt);
            Log.d("DEBUG", "Rescheduling due to error in " + (timeUntilNextAlarm / 1000) + " seconds");
            RefreshNearbyReceiver.scheduleRefresh(this, null, timeUntilNextAlarm);

            shutdownController.setFailedAttempts(currentAttempt+1);
        } else {
            //reset error counter
            shutdownController.setFailedAttempts(0);
        }


        RefreshNearbyReceiver.completeWakefulIntent(intent);
    }

}
