/*
 * Resolves the device's last known location to a "locality, admin area postal code" text on a
 * worker thread. It then reports the text, or that nothing was found, to the listener on the main
 * thread.
 */
package com.drarerio.android.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the place of the device's last known location ("City, ST zip") in the background and
 * tells the listener (the context it is given) on the main thread.
 */
public class LocationLookupTask {

    public interface LocationListener {
        void onLocationFound(String location);

        void onLocationNotFound();
    }

    private final Context context;
    private final GoogleApiClient googleApiClient;

    public LocationLookupTask(Context context, GoogleApiClient googleApiClient) {
        this.context = context;
        this.googleApiClient = googleApiClient;
    }

    @SuppressLint("MissingPermission")
    public void execute() {
        // The context must implement LocationListener. Otherwise a ClassCastException is thrown on
        // the caller's thread before any work starts.
        LocationListener listener = (LocationListener) context;
        new Thread(() -> {
            // Needs a connected client. It gives null when no location is known, and that counts
            // as not found.
            Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            String place = null;
            // Without a geocoder backend on the device, the lookup is skipped and the listener
            // hears onLocationNotFound.
            if (location != null && Geocoder.isPresent()) {
                try {
                    // Asks for at most one address, formatted for the US locale.
                    List<Address> addresses = new Geocoder(context, Locale.US)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        // Locality and admin area are both required; a missing postal code only
                        // leaves a trailing space, as in "Springfield, Illinois ".
                        if (address.getLocality() != null && address.getAdminArea() != null) {
                            place = address.getLocality() + ", " + address.getAdminArea() + " "
                                    + (address.getPostalCode() != null ? address.getPostalCode() : "");
                        }
                    }
                } catch (IOException e) {
                    // A network or service failure of the geocoder is reported as not found, not
                    // as an error.
                    place = null;
                }
            }
            // The lambda below needs an effectively final copy of place.
            String found = place;
            // Posting to the main looper makes the listener's callbacks run on the UI thread,
            // whatever thread did the lookup.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (found == null) {
                    listener.onLocationNotFound();
                } else {
                    listener.onLocationFound(found);
                }
            });
        }).start();
    }
}
