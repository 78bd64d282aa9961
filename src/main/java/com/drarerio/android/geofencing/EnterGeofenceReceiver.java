/*
 * Receives geofence-entry broadcasts and ignores any that arrive within a minute of the geofence's
 * registration. Every other broadcast is forwarded under a wake lock to EnterGeofenceService.
 * createPendingIntent stamps the current elapsed-realtime clock into the intent, and onReceive
 * reads that stamp back to measure the geofence's age.
 */
package com.drarerio.android.geofencing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import androidx.legacy.content.WakefulBroadcastReceiver;
import android.util.Log;

public class EnterGeofenceReceiver extends WakefulBroadcastReceiver {

    /**
     * Key for the elapsed-realtime stamp that createPendingIntent writes and onReceive reads back.
     */
    public static final String EXTRA_GEOFENCE_CREATION_ELAPSED_REALTIME_MILLIS = EnterGeofenceService.class.getName() + ".EXTRA_GEOFENCE_CREATION_ELAPSED_REALTIME_MILLIS";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("DEBUG", "EnterGeofenceReceiver onReceive");
        // If the stamp is missing, the default 0 makes the age equal to the device uptime, so the
        // trigger is processed unless the device booted less than 60 seconds ago.
        long geofenceCreationTimeMillis = intent.getLongExtra(EXTRA_GEOFENCE_CREATION_ELAPSED_REALTIME_MILLIS, 0);
        //ignore geofence triggers within 60 seconds of creating them.
		if(SystemClock.elapsedRealtime() - geofenceCreationTimeMillis < 60000) {
            Log.d("DEBUG", "Geofence was triggered too soon after creation. Ignoring.");

        } else {
            Intent enterGeofenceIntent = new Intent(context, EnterGeofenceService.class);
            // Copies every incoming extra, including the location service's triggering-geofence
            // data, so the service can read them.
            enterGeofenceIntent.putExtras(intent.getExtras());
            // startWakefulService holds a wake lock until the service calls completeWakefulIntent.
            startWakefulService(context, enterGeofenceIntent);

        }
    }

    public static PendingIntent createPendingIntent(Context context) {
        Intent geofenceIntent = new Intent(context, EnterGeofenceReceiver.class);
        geofenceIntent.putExtra(EXTRA_GEOFENCE_CREATION_ELAPSED_REALTIME_MILLIS, SystemClock.elapsedRealtime());
        // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on each call with
        // the stamp refreshed, so all geofences registered with it share the newest creation time.
        return PendingIntent.getBroadcast(context, 0, geofenceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
