/*
 * Wraps one Play services LocationClient made from the given context and passes each call straight
 * through. connect and disconnect control the connection. The geofence methods add fences tied to
 * a PendingIntent, and remove them by request id or by that intent. The location and geofence
 * calls go to the client as they are, so they depend on the connection that connect starts.
 */
package com.drarerio.android.core.nearby;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationClient;

import java.util.Collections;
import java.util.List;

/**
 * The nearby alerts' blocking use of Play services' location client: it connects at once, and
 * adds and removes the geofences that send their PendingIntent when entered.
 */
public class GeofenceClient {

    private final LocationClient locationClient;

    public GeofenceClient(Context context) {
        locationClient = new LocationClient(context);
    }

    public void connect() {
        locationClient.connect();
    }

    public boolean isConnected() {
        return locationClient.isConnected();
    }

    public void disconnect() {
        locationClient.disconnect();
    }

    /** The last known location, or null. */
    public Location getLastLocation() {
        return locationClient.getLastLocation();
    }

    /** The device's location as Play services know it now, or null. */
    public Location getCurrentLocation() {
        // Makes the same client call as getLastLocation, so both return the same value.
        return locationClient.getLastLocation();
    }

    public void addGeofence(Geofence geofence, PendingIntent intent) {
        // Wraps the single fence in a one-element list, so both add paths go through addGeofences.
        addGeofences(Collections.singletonList(geofence), intent);
    }

    public void addGeofences(List<Geofence> geofences, PendingIntent intent) {
        locationClient.addGeofences(geofences, intent);
    }

    public void removeGeofence(String requestId) {
        // Removes only the fence with this request id; other fences registered with the same
        // intent stay in place.
        locationClient.removeGeofences(Collections.singletonList(requestId));
    }

    public void removeGeofences(PendingIntent intent) {
        // Removes every fence that was registered with this PendingIntent, whatever its request
        // id.
        locationClient.removeGeofences(intent);
    }
}
