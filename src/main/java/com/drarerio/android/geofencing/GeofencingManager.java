/*
 * Both methods send the same refresh broadcast through RefreshNearbyReceiver and differ only in
 * which flag the extras carry: the enabling flag to start, the disabling flag to stop. The other
 * flag stays absent, and the private constructor leaves only the static calls.
 */
package com.drarerio.android.geofencing;

import android.content.Context;
import android.os.Bundle;

/**
 * Starts and stops the nearby-home alerts' fences.
 */
public final class GeofencingManager {

    private GeofencingManager() {
    }

    public static void startMonitoring(Context context) {
        Bundle extras = new Bundle();
        extras.putBoolean(RefreshNearbyReceiver.EXTRA_ENABLING_FEATURE, true);
        RefreshNearbyReceiver.broadcastRefresh(context, extras);
    }

    public static void stopMonitoring(Context context) {
        Bundle extras = new Bundle();
        extras.putBoolean(RefreshNearbyReceiver.EXTRA_DISABLING_FEATURE, true);
        RefreshNearbyReceiver.broadcastRefresh(context, extras);
    }
}
