// Stand-in for Play services' location client (LocationClient of the older play-services, not
// served any more; the served play-services-location locates and fences only through the device's
// Play services app, which Robolectric has not). It keeps, for the whole device, the position and
// the geofences that the app adds with their PendingIntents; setMockLocation moves the device, and
// each fence it enters sends its PendingIntent the enter transition with the fence's request id,
// which getTriggeringGeofences reads back.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocationClient {

    private static final String KEY_LOCATION_CHANGED = "com.google.android.location.LOCATION";
    private static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    private static final String EXTRA_GEOFENCE_LIST = "com.google.android.location.intent.extra.geofence_list";

    private static final Map<String, Geofence> fences = new LinkedHashMap<>();
    private static final Map<String, PendingIntent> fenceIntents = new LinkedHashMap<>();
    private static final Map<String, Geofence> known = new LinkedHashMap<>();
    private static Location location;
    /** The device whose position and fences these are: Robolectric starts a new one for each test. */
    private static Context device;

    private final Context context;
    private boolean connected;

    public LocationClient(Context context) {
        this.context = context;
        synchronized (fences) {
            if (device != context.getApplicationContext()) {
                device = context.getApplicationContext();
                fences.clear();
                fenceIntents.clear();
                known.clear();
                location = null;
            }
        }
    }

    /**
     * Connects at once and calls no callbacks, where the real client connects asynchronously and
     * reports through ConnectionCallbacks.onConnected.
     */
    public void connect() {
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public Location getLastLocation() {
        synchronized (fences) {
            return location == null ? null : new Location(location);
        }
    }

    /**
     * Adds the fences at once and reports to no listener, where the real call also takes an
     * OnAddGeofencesResultListener that hears the outcome later.
     */
    public void addGeofences(List<Geofence> geofences, PendingIntent intent) {
        synchronized (fences) {
            for (Geofence geofence : geofences) {
                fences.put(geofence.getRequestId(), geofence);
                fenceIntents.put(geofence.getRequestId(), intent);
                known.put(geofence.getRequestId(), geofence);
            }
        }
    }

    public void removeGeofences(PendingIntent intent) {
        synchronized (fences) {
            for (String id : new ArrayList<>(fences.keySet())) {
                if (fenceIntents.get(id).equals(intent)) {
                    fences.remove(id);
                    fenceIntents.remove(id);
                }
            }
        }
    }

    public void removeGeofences(List<String> requestIds) {
        synchronized (fences) {
            for (String id : requestIds) {
                fences.remove(id);
                fenceIntents.remove(id);
            }
        }
    }

    /**
     * Moves the device to the location; each fence that holds it and did not hold the previous
     * location is entered.
     */
    public void setMockLocation(Location newLocation) {
        // Needs no mock mode or mock-location permission, and sends each entered fence's
        // PendingIntent at once on the calling thread, where Play services delivers transitions
        // later from its own process.
        Map<String, PendingIntent> entered = new LinkedHashMap<>();
        synchronized (fences) {
            for (Geofence fence : fences.values()) {
                if ((fence.getTransitionTypes() & Geofence.GEOFENCE_TRANSITION_ENTER) != 0
                        && holds(fence, newLocation) && (location == null || !holds(fence, location))) {
                    entered.put(fence.getRequestId(), fenceIntents.get(fence.getRequestId()));
                }
            }
            location = new Location(newLocation);
        }
        for (Map.Entry<String, PendingIntent> fence : entered.entrySet()) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(fence.getKey());
            Intent transition = new Intent()
                    .putExtra(EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
                    .putStringArrayListExtra(EXTRA_GEOFENCE_LIST, ids)
                    .putExtra(KEY_LOCATION_CHANGED, newLocation);
            try {
                fence.getValue().send(context, 0, transition);
            } catch (PendingIntent.CanceledException e) {
                removeGeofences(ids);
            }
        }
    }

    /** The fences that the transition delivered to this intent names. */
    public static List<Geofence> getTriggeringGeofences(Intent intent) {
        List<String> ids = intent.getStringArrayListExtra(EXTRA_GEOFENCE_LIST);
        if (ids == null) {
            return null;
        }
        List<Geofence> triggering = new ArrayList<>();
        synchronized (fences) {
            for (String id : ids) {
                triggering.add(known.get(id));
            }
        }
        return triggering;
    }

    private static boolean holds(Geofence fence, Location at) {
        float[] meters = new float[1];
        Location.distanceBetween(fence.getLatitude(), fence.getLongitude(), at.getLatitude(), at.getLongitude(), meters);
        return meters[0] <= fence.getRadius();
    }
}
