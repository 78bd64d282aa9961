/*
 * Handles taps on a nearby-listing notification by sending a tracking value through
 * QuoteSubmitTask and opening DetailActivity with the listing extras the notification carried.
 * createOpenPendingIntent builds those extras from a NearbyListing, so onReceive can pass them
 * through unchanged.
 */
package com.drarerio.android.geofencing;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarerio.android.activity.DetailActivity;
import com.drarerio.android.core.nearby.NearbyListing;
import com.drarerio.android.res.R;
import com.drarerio.android.tracking.QuoteSubmitTask;

public class NearbyOpenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        QuoteSubmitTask quoteSubmitTask = new QuoteSubmitTask(context, R.string.omniture_value_prop33_nearby_notification_opened);
        quoteSubmitTask.send();

        //open the listing's detail screen.
        Intent hideDetailIntent = new Intent(context, DetailActivity.class);
        // Forwards the bundle keys written by createOpenPendingIntent as they are.
        hideDetailIntent.putExtras(intent.getExtras());
        // NEW_TASK is required because a receiver's Context is not an Activity; CLEAR_TOP reuses
        // an existing DetailActivity by clearing the activities above it.
        hideDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(hideDetailIntent);
    }

    public static PendingIntent createOpenPendingIntent(Context context, NearbyListing listing, int requestCode ) {
        Intent openIntent = new Intent(context, NearbyOpenReceiver.class);
        Bundle listingBundle = new Bundle();
        // The listing type travels as one of two fixed strings, chosen from isForRent.
        listingBundle.putString("com.drarerio.android.bundle.indexType", listing.isForRent ? "For Rent":"For Sale");
        listingBundle.putLong("com.drarerio.android.bundle.propertyId", listing.propertyId);
        listingBundle.putString("com.drarerio.android.bundle.city", listing.city);
        listingBundle.putString("com.drarerio.android.bundle.state", listing.state);
        openIntent.putExtras(listingBundle);
        // Extras alone do not make PendingIntents distinct, so the caller's requestCode keeps each
        // listing's PendingIntent separate; FLAG_CANCEL_CURRENT drops any earlier one with the
        // same code before creating the new one.
        return PendingIntent.getBroadcast(context, requestCode, openIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

}
