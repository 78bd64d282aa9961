/*
 * Entry point for refreshing the nearby geofences, whether fired by a broadcast, an alarm or a
 * refresh geofence. It forwards the enabling and disabling flags to RefreshNearbyService under a
 * wake lock. The static helpers all build the same explicit intent, then send it at once, wrap it
 * in a PendingIntent, or schedule it with AlarmManager.
 */
package com.drarerio.android.geofencing;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.legacy.content.WakefulBroadcastReceiver;

public class RefreshNearbyReceiver extends WakefulBroadcastReceiver {



    /**
     * Keys for callers; onReceive copies these values onto RefreshNearbyService's own keys, which
     * are different strings.
     */
    public static final String EXTRA_ENABLING_FEATURE = RefreshNearbyReceiver.class.getName() + ".EXTRA_ENABLING_FEATURE";
    public static final String EXTRA_DISABLING_FEATURE = RefreshNearbyReceiver.class.getName() + ".EXTRA_DISABLING_FEATURE";

    @Override public void onReceive(Context context, Intent intent) {
        // Missing flags default to false, which means a plain periodic refresh.
        boolean enablingFeature = intent.getBooleanExtra(EXTRA_ENABLING_FEATURE, false);
        boolean disablingFeature = intent.getBooleanExtra(EXTRA_DISABLING_FEATURE, false);
        Intent refreshGeofencesIntent = new Intent(context, RefreshNearbyService.class);
        refreshGeofencesIntent.putExtra(RefreshNearbyService.enablingFeatureExtra, enablingFeature);
        refreshGeofencesIntent.putExtra(RefreshNearbyService.disablingFeatureExtra, disablingFeature);
        startWakefulService(context, refreshGeofencesIntent);


    }

    private static Intent createIntent(Context context, Bundle b) {
        Intent refreshAlarmIntent = new Intent(context, RefreshNearbyReceiver.class);
        // A null bundle yields a bare intent, the form used for the refresh geofence and the
        // alarm.
        if(b != null) {
            refreshAlarmIntent.putExtras(b);
        }
        return refreshAlarmIntent;
    }

    public static PendingIntent createPendingIntent(Context context, Bundle b) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any earlier instance and updates its
        // extras. Callers pass null so the intent matches the one used to remove geofences.
        return PendingIntent.getBroadcast(context, 0, createIntent(context, b), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void broadcastRefresh(Context context, Bundle b) {
         // Delivered at once rather than through the alarm.
         context.sendBroadcast(createIntent(context, b));
    }

    public static void scheduleRefresh(Context context, Bundle b, long delayMillis) {
        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME_WAKEUP wakes the device and ignores wall-clock changes; a delayMillis
		// of 900000 fires 15 minutes from now. Because createPendingIntent returns the same
		// PendingIntent each time, a new call replaces any alarm still pending.
		alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+delayMillis, createPendingIntent(context, b) );
    }

}
