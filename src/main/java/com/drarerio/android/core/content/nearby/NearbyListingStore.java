/*
 * Keeps the homes around which nearby-alert geofences are drawn, and the fences entered, both
 * through the geofence provider. saveListings writes one fence row per home, named by its property
 * id, and getListing reads it back by that name. saveTransition and hasTransition record and test
 * whether a fence was entered. cleanUp and deleteListingsOlderThan prune each store by timestamp,
 * so cleanUp must run before hasTransition for the 30-day window to hold.
 */
package com.drarerio.android.core.content.nearby;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drarerio.android.core.content.record.geofence.FenceRecord;
import com.drarerio.android.core.content.record.geofence.NamedFenceRecord;
import com.drarerio.android.core.content.record.geofence.TransitionRecord;
import com.drarerio.android.core.content.schema.columns.GeofenceColumns;
import com.drarerio.android.core.nearby.NearbyListing;
import com.drarerio.javacore.model.SearchListingModel;

import java.util.List;

/**
 * The homes that the nearby alerts' geofences surround, kept in GeofenceProvider's fences by
 * request id (the property id), and the fences entered (its transitions).
 */
public final class NearbyListingStore {

    /** An entered fence's home alerts again after 30 days. */
    private static final long TRANSITION_KEPT_MILLIS = 30L * 24 * 60 * 60 * 1000;

    private NearbyListingStore() {
    }

    /**
     * Each listing's old fence row, found by property id, is deleted before the new rows go in, so
     * saving a home twice leaves one row; the deletes run one by one, outside the single
     * transaction of the bulk insert.
     */
    public static void saveListings(Context context, List<SearchListingModel> listings) {
        ContentValues[] rows = new ContentValues[listings.size()];
        for (int i = 0; i < rows.length; i++) {
            SearchListingModel listing = listings.get(i);
            ContentValues row = new ContentValues();
            // The property id string is the fence name that NamedFenceRecord, getListing and the
            // transitions look up.
            row.put(GeofenceColumns.NAME.getName(), listing.getPropertyId());
            row.put(GeofenceColumns.TYPE.getName(), listing.getIndexType());
            row.put(GeofenceColumns.LATITUDE.getName(), listing.getLatitude());
            row.put(GeofenceColumns.LONGITUDE.getName(), listing.getLongitude());
            // The property id must parse as a long; a NumberFormatException here leaves the
            // deletes for earlier listings done and nothing inserted.
            row.put(GeofenceColumns.PROPERTY_ID.getName(), Long.parseLong(listing.getPropertyId()));
            // Example: number "12" and street "Oak St" give "12 Oak St"; an empty number gives "
            // Oak St", which trim turns into "Oak St".
            row.put(GeofenceColumns.ADDRESS.getName(), (listing.getStreetNumber() + " " + listing.getDisplayStreetName()).trim());
            row.put(GeofenceColumns.CITY.getName(), listing.getCity());
            row.put(GeofenceColumns.STATE.getName(), listing.getState());
            row.put(GeofenceColumns.PRICE.getName(), listing.getPrice());
            // Each row takes the current time, which deleteListingsOlderThan compares against.
            row.put(GeofenceColumns.TIMESTAMP.getName(), System.currentTimeMillis());
            rows[i] = row;
            deleteListing(context, listing.getPropertyId());
        }
        context.getContentResolver().bulkInsert(new FenceRecord().getUri(), rows);
    }

    /** The stored home of the request id, or null. */
    public static NearbyListing getListing(Context context, String id) {
        // try-with-resources closes the cursor on every return, the null case included.
        try (Cursor cursor = context.getContentResolver().query(new NamedFenceRecord(id).getUri(), null, null, null, null)) {
            // A null cursor and no row with this name both mean no stored home.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            NearbyListing listing = new NearbyListing();
            listing.propertyId = cursor.getLong(cursor.getColumnIndexOrThrow(GeofenceColumns.PROPERTY_ID.getName()));
            // The type is matched to "For Rent" ignoring case, so "for rent" counts as a rental
            // and any other type, null included, does not.
            listing.isForRent = "For Rent".equalsIgnoreCase(cursor.getString(cursor.getColumnIndexOrThrow(GeofenceColumns.TYPE.getName())));
            listing.address = cursor.getString(cursor.getColumnIndexOrThrow(GeofenceColumns.ADDRESS.getName()));
            listing.city = cursor.getString(cursor.getColumnIndexOrThrow(GeofenceColumns.CITY.getName()));
            listing.state = cursor.getString(cursor.getColumnIndexOrThrow(GeofenceColumns.STATE.getName()));
            listing.price = cursor.getLong(cursor.getColumnIndexOrThrow(GeofenceColumns.PRICE.getName()));
            return listing;
        }
    }

    public static void deleteListing(Context context, String id) {
        context.getContentResolver().delete(new NamedFenceRecord(id).getUri(), null, null);
    }

    public static void deleteListingsOlderThan(Context context, long timeMillis) {
        // Removes fences whose timestamp is strictly below timeMillis, an epoch-millisecond
        // instant; rows saved at exactly that time stay.
        context.getContentResolver().delete(new FenceRecord().getUri(), GeofenceColumns.TIMESTAMP.getName() + " < ?",
                new String[] {String.valueOf(timeMillis)});
    }

    /** Forgets the fences entered more than 30 days ago. */
    public static void cleanUp(Context context) {
        // The cutoff is now minus 30 days, kept in long: 30 days is 2,592,000,000 ms, more than an
        // int's 2,147,483,647, so the 30L literal keeps the product from overflowing.
        context.getContentResolver().delete(new TransitionRecord().getUri(), GeofenceColumns.TIMESTAMP.getName() + " < ?",
                new String[] {String.valueOf(System.currentTimeMillis() - TRANSITION_KEPT_MILLIS)});
    }

    /** Records that the fence of the request id was entered. */
    public static void saveTransition(Context context, String id, int transition) {
        ContentValues row = new ContentValues();
        row.put(GeofenceColumns.NAME.getName(), id);
        // The transition code is stored as given; hasTransition does not look at it.
        row.put(GeofenceColumns.TRANSITION.getName(), transition);
        row.put(GeofenceColumns.TIMESTAMP.getName(), System.currentTimeMillis());
        context.getContentResolver().insert(new TransitionRecord().getUri(), row);
    }

    public static boolean hasTransition(Context context, String id) {
        try (Cursor cursor = context.getContentResolver().query(new TransitionRecord().getUri(), null,
                GeofenceColumns.NAME.getName() + " = ?", new String[] {id}, null)) {
            // Any row with this name counts, whatever its transition or age, so an old row counts
            // until cleanUp removes it.
            return cursor != null && cursor.getCount() > 0;
        }
    }
}
