/*
 * Holds the nearby-alert rules as separate methods that a caller strings together.
 * fetchNearbyListings searches a latitude and longitude box around a location; sortByDistance and
 * then limitListings cut the result to the nearest 99 homes. createGeofence and
 * createRefreshGeofence turn those homes and the device's area into fences. On entry,
 * canShowNotification gates the alert, showListingNotification or showNotification posts it, and
 * markNotificationShown records it in ShutdownController and NearbyListingStore.
 * getRefreshInterval and getRetryDelay time the next refresh.
 */
package com.drarerio.android.geofencing;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.drarerio.android.R;
import com.drarerio.android.core.content.nearby.NearbyListingStore;
import com.drarerio.android.core.nearby.NearbyListing;
import com.drarerio.android.core.settings.ShutdownController;
import com.drarerio.android.core.settings.config.GeofencingSettings;
import com.drarerio.android.core.settings.config.SettingsManager;
import com.drarerio.javacore.api.DrarerioAPIFactory;
import com.drarerio.javacore.api.ListingAPIParams;
import com.drarerio.javacore.api.PropertySearchAPI;
import com.drarerio.javacore.model.ListingMapModel;
import com.drarerio.javacore.model.SearchListingModel;

import com.google.android.gms.location.Geofence;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The rules of the nearby-home alerts: which homes around the device get a geofence, when an
 * entered fence may alert, the alert's notification, and when the fences are refreshed.
 */
public class GeofencingNotifier {

    /** The request id of the fence around the device that refreshes the others. */
    public static final String TARGET_AREA = "TARGET_AREA";

    /**
     * The id of the channel the alerts post to; showNotification creates the channel before every
     * post.
     */
    private static final String CHANNEL = "nearby";
    /**
     * Used by toMeters: 2 miles gives 3218.68 meters.
     */
    private static final double METERS_PER_MILE = 1609.34;
    /** A device holds at most 100 fences: the homes and the target area. */
    private static final int MAX_LISTINGS = 99;

    public static double toMeters(double miles) {
        return miles * METERS_PER_MILE;
    }

    /** Whether the device lets the app follow its location. */
    public boolean isEnabled(Context context) {
        // Only the fine location permission is checked.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** A home alerts once, and the day's alerts stay under the limit. */
    public boolean canShowNotification(Context context, String id) {
        // The trigger count must be under the configured limit and no transition may be saved for
        // this id; markNotificationShown updates both.
        return ShutdownController.getInstance().getTriggerCount()
                < SettingsManager.getInstance().getGeofencingSettings().getTriggerCountLimit()
                && !NearbyListingStore.hasTransition(context, id);
    }

    public void markNotificationShown(Context context, String id) {
        // Saving the enter transition is what makes canShowNotification false for this id
        // afterwards.
        NearbyListingStore.saveTransition(context, id, Geofence.GEOFENCE_TRANSITION_ENTER);
        ShutdownController.getInstance().incrementTriggerCount();
    }

    public void showListingNotification(Context context, SearchListingModel model) {
        NearbyListing listing = new NearbyListing();
        // A property id that is not a whole number makes parseLong throw NumberFormatException.
        listing.propertyId = Long.parseLong(model.getPropertyId());
        // Any index type other than For Rent, in any letter case, counts as for sale.
        listing.isForRent = "For Rent".equalsIgnoreCase(model.getIndexType());
        // trim drops the space left over when the street number is empty.
        listing.address = (model.getStreetNumber() + " " + model.getDisplayStreetName()).trim();
        listing.city = model.getCity();
        listing.state = model.getState();
        listing.price = model.getPrice();
        showNotification(context, listing);
    }

    /** Its tap opens the home's details through NearbyOpenReceiver. */
    public void showNotification(Context context, NearbyListing listing) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.nearby_alert_channel)).build());
        // The property id serves as the notification id, so a later alert for the same home
        // replaces the earlier one.
        int id = (int) listing.propertyId;
        PendingIntent open = NearbyOpenReceiver.createOpenPendingIntent(context, listing, id);
        // The title's price is formatted as US currency; for example, 450000 shows as $450,000.00.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_nearby_notification)
                .setContentTitle(context.getString(listing.isForRent ? R.string.nearby_alert_title_rent : R.string.nearby_alert_title_sale,
                        NumberFormat.getCurrencyInstance(Locale.US).format(listing.price)))
                .setContentText(listing.address + ", " + listing.city + ", " + listing.state)
                .setContentIntent(open)
                .setAutoCancel(true);
        // notify throws SecurityException when the app may not post notifications; the alert is
        // then logged and dropped.
        try {
            manager.notify(id, builder.build());
        } catch (SecurityException e) {
            Log.w("DEBUG", "Notifications are not allowed", e);
        }
    }

    /** The homes for sale in the search radius around the location, or null when the search fails. */
    public ListingMapModel fetchNearbyListings(Context context, Location location, GeofencingSettings settings) {
        // About 111320 meters span one degree of latitude, so a 1 mile radius gives 1609.34 /
        // 111320 ≈ 0.01446 degrees each way.
        double latDelta = toMeters(settings.getSearchRadius()) / 111320;
        // A degree of longitude shrinks with the cosine of the latitude, so the span widens: at
        // latitude 60 it is 0.01446 / 0.5 ≈ 0.0289 degrees.
        double lngDelta = latDelta / Math.cos(Math.toRadians(location.getLatitude()));
        try {
            ListingAPIParams params = new ListingAPIParams();
            params.setIdt("For Sale");
            // Each range is sent as low|high, so the search covers a box around the location, not
            // a circle.
            params.setLatRange((location.getLatitude() - latDelta) + "|" + (location.getLatitude() + latDelta));
            params.setLongRange((location.getLongitude() - lngDelta) + "|" + (location.getLongitude() + lngDelta));
            PropertySearchAPI api = (PropertySearchAPI) DrarerioAPIFactory.getInstance().getAPICaller(DrarerioAPIFactory.PROPERTY_SEARCH);
            api.setParams(params);
            SearchListingModel[] found = api.doAPICall().getSearchListingModel();
            ListingMapModel listings = new ListingMapModel();
            // A search that finds nothing gives an empty array, so null comes back only when
            // something in the try block threw.
            listings.setListings(found == null ? new SearchListingModel[0] : found);
            return listings;
        } catch (Exception e) {
            Log.w("DEBUG", "Nearby homes not found", e);
            return null;
        }
    }

    public void sortByDistance(List<SearchListingModel> listings, final Location location) {
        // Distances are recomputed in every comparison; the nearest home ends up first.
        Collections.sort(listings, (a, b) -> Float.compare(distanceTo(location, a), distanceTo(location, b)));
    }

    public void limitListings(List<SearchListingModel> listings) {
        // Homes are dropped from the end, so sortByDistance must run first for the 99 kept to be
        // the nearest.
        while (listings.size() > MAX_LISTINGS) {
            listings.remove(listings.size() - 1);
        }
    }

    /** In meters. */
    public float distanceTo(Location location, SearchListingModel listing) {
        // distanceBetween writes the distance into the first slot of the array it is given.
        float[] meters = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), listing.getLatitude(), listing.getLongitude(), meters);
        return meters[0];
    }

    public Geofence createGeofence(SearchListingModel listing, float radiusMeters) {
        // The request id is the property id, so a triggered fence names its home; it fires only on
        // entry and never expires.
        return new Geofence.Builder()
                .setRequestId(listing.getPropertyId())
                .setCircularRegion(listing.getLatitude(), listing.getLongitude(), radiusMeters)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                .build();
    }

    /** Leaving it refreshes the fences. */
    public Geofence createRefreshGeofence(Location location, float radiusMeters) {
        // Fires only on exit; the fixed id TARGET_AREA tells it apart from the home fences.
        return new Geofence.Builder()
                .setRequestId(TARGET_AREA)
                .setCircularRegion(location.getLatitude(), location.getLongitude(), radiusMeters)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
    }

    public long getRefreshInterval(GeofencingSettings settings) {
        // Converts hours to milliseconds: 6 hours gives 21,600,000.
        return settings.getRefreshIntervalHours() * 3600000L;
    }

    /** A minute after the first failure, doubling with each, at most six hours. */
    public long getRetryDelay(int failedAttempts) {
        // Each failed attempt doubles 60000: 0 gives 60000 and 3 gives 480000. 60000 << 8 is
        // 15,360,000, and from 9 attempts on the result is held at 21,600,000. Capping the shift
        // at 10 keeps the value far from overflow.
        return Math.min(60000L << Math.min(failedAttempts, 10), 6 * 3600000L);
    }
}
