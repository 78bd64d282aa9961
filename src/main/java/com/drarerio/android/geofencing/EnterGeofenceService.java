/*
 * Handles one geofence entry while the nearby feature is on. It looks up the stored listing for
 * the first triggering geofence and shows a notification if the notifier allows it. It then
 * records that, unregisters that geofence and deletes the stored listing. Once
 * ShutdownController's trigger count reaches the configured limit, it also removes the
 * "TARGET_AREA" geofence. The wake lock taken by EnterGeofenceReceiver is released at the end on
 * every path that returns normally.
 */
package com.drarerio.android.geofencing;

import android.app.IntentService;
import android.content.Intent;
import androidx.legacy.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationClient;
import com.drarerio.android.core.content.nearby.NearbyListingStore;
import com.drarerio.android.core.nearby.GeofenceClient;
import com.drarerio.android.core.nearby.NearbyListing;
import com.drarerio.android.core.settings.ShutdownController;
import com.drarerio.android.core.settings.config.GeofencingSettings;
import com.drarerio.android.core.settings.config.SettingsManager;

import java.util.List;

public class EnterGeofenceService extends IntentService {


    /**
     * IntentService needs a no-argument constructor; the simple class name names its worker
     * thread.
     */
    public EnterGeofenceService() {
        super(EnterGeofenceService.class.getSimpleName());

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("DEBUG", "Geofence triggered!");


        ShutdownController shutdownController = ShutdownController.getInstance();
        if(shutdownController.isNearbyEnabled()) {
            List<Geofence> geofences = LocationClient.getTriggeringGeofences(intent);
            Geofence geofence = null;
            if(geofences != null && !geofences.isEmpty()) {
                // Only the first triggering geofence is handled; any others in the same event are
                // skipped.
                geofence = geofences.get(0);
            }
            if(geofence != null) {
                String id = geofence.getRequestId();
                Log.d("DEBUG", "Geofence triggered for " + id);

                GeofencingNotifier geofencingNotifier = new GeofencingNotifier();

                NearbyListing listing = NearbyListingStore.getListing(this, id);

                // When the listing is no longer stored or the notifier declines, nothing is
                // removed, so the geofence stays registered.
                if(listing != null && geofencingNotifier.canShowNotification(this, id)) {
                   geofencingNotifier.showNotification(this, listing);
                    Log.d("DEBUG", "Displayed notification for " + id);

                    //remember that the notification was shown for this listing.
                    geofencingNotifier.markNotificationShown(this, id);


                    // The removals below run only if isConnected() is true right after connect();
                    // otherwise the geofence stays registered even though its stored listing is
                    // still deleted.
                    GeofenceClient locationClient = new GeofenceClient(this);
                    locationClient.connect();
                    if(locationClient.isConnected()) {
                        //remove the geofence that was triggered
                        locationClient.removeGeofence(id);
                    }

                    //remove the stored listing
                    NearbyListingStore.deleteListing(this, id);

                    GeofencingSettings geofencingSettings = SettingsManager.getInstance().getGeofencingSettings();
                    // With a limit of 3, a count of 3 or more removes the area geofence; this
                    // method reads the count but does not change it.
                    if(shutdownController.getTriggerCount() >= geofencingSettings.getTriggerCountLimit()) {

                        //remove the target area geofence once the limit is reached.
                        if(locationClient.isConnected()) {
                            locationClient.removeGeofence("TARGET_AREA");
                        }
                    }
                    // Runs whether or not the connection came up.
                    locationClient.disconnect();

                }
            }
        }
        //release the wake lock taken by the receiver.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);

    }
}
