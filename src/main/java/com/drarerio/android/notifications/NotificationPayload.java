/*
 * Parses one push message from JSON and derives what the notification needs: its text, first-home
 * picture, per-home buttons, tap intent and inbox rows. The constructor reads every field once
 * into final state, keeping the homes as raw JSON objects, and the other methods recompute from
 * that state on each call. PendingIntents built here carry the shared extras (the notification id
 * and the logger field). Their request codes come from the id, so intents of different
 * notifications and homes stay apart.
 */
package com.drarerio.android.notifications;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.drarerio.android.R;
import com.drarerio.android.activity.DetailActivity;
import com.drarerio.android.activity.FenceResultActivity;
import com.drarerio.android.activity.NotificationDetailGridActivity;
import com.drarerio.android.core.content.provider.syncable.NotificationProvider;
import com.drarerio.android.core.content.schema.columns.NotificationColumns;
import com.drarerio.android.core.settings.config.SettingsManager;
import com.drarerio.android.geofencing.GeofencingNotifier;
import com.drarerio.javacore.model.ListingMapModel;
import com.drarerio.javacore.model.NotificationModel;
import com.drarerio.javacore.model.SearchListingModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push message as the server sends it (the "zmessage" JSON): its type, category, title, text,
 * id, time and the homes it is about, each with its detail page path, address, place, price and
 * photo. For example {"type":101,"category":1,"id":"n1","title":"New home","message":"2204 Pine St",
 * "homes":[{"url":"/p/ca/...--1001","address":"2204 Pine St","city":"San Francisco","state":"CA",
 * "price":1150000,"image":"http://.../photo.png"}]}.
 * A fence push (type 1005 for a location fence, 1004 for a weather fence) names the fence's
 * place instead ("lat", "lng"): its tap shows the homes for sale near it.
 */
public class NotificationPayload {

    public static final String NOTIFICATION_BUNDLE = "com.drarerio.android.bundle.notification_bundle";
    public static final String NOTIFICATION_ID = "com.drarerio.android.bundle.drarerio_notification_id";

    public static final int CATEGORY_SAVED_SEARCH = 1;
    public static final int CATEGORY_SAVED_HOME = 2;
    public static final int CATEGORY_NEARBY = 3;

    public static final int TYPE_WEATHER_FENCE = 1004;
    public static final int TYPE_LOCATION_FENCE = 1005;

    /**
     * The picture of a notification: its type (the push type), URL and caption.
     */
    public static class Image {
        private final int type;
        private final String url;
        private final String caption;

        Image(int type, String url, String caption) {
            this.type = type;
            this.url = url;
            this.caption = caption;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getCaption() {
            return caption;
        }
    }

    private final int type;
    private final int category;
    private final String id;
    private final String title;
    private final String message;
    private final long when;
    private final Location fence = new Location("fence");
    private final List<JSONObject> homes = new ArrayList<>();
    private final Bundle extras = new Bundle();
    private final Context context;

    public NotificationPayload(Context context, String json) throws JSONException {
        this.context = context;
        JSONObject payload = new JSONObject(json);
        // Defaults to -1 when missing, which matches neither fence type, so such a message is
        // routed by its homes alone.
        type = payload.optInt("type", -1);
        category = payload.optInt("category");
        id = payload.optString("id", "");
        title = payload.optString("title", "");
        message = payload.optString("message", "");
        // A message without "when" takes the time it was parsed.
        when = payload.optLong("when", System.currentTimeMillis());
        // Without "lat" and "lng" the fence point stays at 0, 0.
        fence.setLatitude(payload.optDouble("lat", 0));
        fence.setLongitude(payload.optDouble("lng", 0));
        JSONArray homeArray = payload.optJSONArray("homes");
        // A missing "homes" array leaves the list empty; an element that is not an object makes
        // getJSONObject throw JSONException out of the constructor.
        for (int i = 0; homeArray != null && i < homeArray.length(); i++) {
            homes.add(homeArray.getJSONObject(i));
        }
        extras.putString(NOTIFICATION_ID, id);
        // The null fallback stores null when the message has no logger field, so the key is
        // present with a null value.
        extras.putString("notif_logger", payload.optString("notif_logger", null));
    }

    public static int getNotificationIcon() {
        return R.drawable.ic_stat_notification;
    }

    /**
     * Any category besides the three known ones gives an empty label, which formatText then leaves
     * out.
     */
    public static String getCategoryLabel(int category) {
        switch (category) {
            case CATEGORY_SAVED_SEARCH:
                return "Saved search";
            case CATEGORY_SAVED_HOME:
                return "Saved home";
            case CATEGORY_NEARBY:
                return "Nearby";
            default:
                return "";
        }
    }

    public String getId() {
        return id;
    }

    public int getCategory() {
        return category;
    }

    public long getWhen() {
        return when;
    }

    /** The title. */
    public String getIconRes() {
        return title;
    }

    public String formatText(String label) {
        // For example, label "Saved home" and message "2204 Pine St" give "Saved home: 2204 Pine
        // St"; an empty or null label gives the message alone.
        return TextUtils.isEmpty(label) ? message : label + ": " + message;
    }

    public Image getImage() {
        // With no homes an empty object is read instead, giving an empty URL and a null caption,
        // so hasImage is false.
        JSONObject home = homes.isEmpty() ? new JSONObject() : homes.get(0);
        return new Image(type, home.optString("image", ""), home.optString("address", null));
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(getImage().getUrl());
    }

    public String getImageKey() {
        return getImage().getUrl();
    }

    /**
     * Exactly one home selects the big-picture layout and two or more the inbox layout; with no
     * homes both are false.
     */
    public boolean isBigPictureStyle() {
        return homes.size() == 1;
    }

    public boolean isInboxStyle() {
        return homes.size() > 1;
    }

    public Bundle getExtras() {
        return extras;
    }

    /** The button that opens the home at index. */
    public NotificationCompat.Action getAction(int index) {
        // index must be below the number of homes. The button has no icon and opens that home's
        // detail page.
        return new NotificationCompat.Action(0, "View", getHomeIntent(homes.get(index).optString("url"), index));
    }

    /** One button for each home from index on, up to three, named by its address. */
    public List<NotificationCompat.Action> getInboxLines(int index, String pageName) {
        List<NotificationCompat.Action> lines = new ArrayList<>();
        // Stops at three buttons or at the last home: with five homes and index 1 it gives homes
        // 1, 2 and 3.
        for (int i = index; i < homes.size() && lines.size() < 3; i++) {
            lines.add(new NotificationCompat.Action(0, homes.get(i).optString("address"),
                    getHomeIntent(homes.get(i).optString("url"), i)));
        }
        return lines;
    }

    /** The message as the inbox takes it. */
    public NotificationModel getModel() {
        JSONObject model = new JSONObject();
        try {
            // type and when are stored as strings. id is never null because the constructor falls
            // back to an empty string.
            model.put("id", id).put("type", String.valueOf(type)).put("headline", title).put("byline", message)
                    .put("timestamp", String.valueOf(when));
        } catch (JSONException e) {
            // Every key and value here is a non-null string; any JSONException is rethrown
            // unchecked so callers need no try.
            throw new IllegalStateException(e);
        }
        return new NotificationModel("", model);
    }

    /**
     * What a tap opens: the homes near the fence (FenceResultActivity) for a fence push, the
     * home's details for a message about one home, else the inbox.
     */
    public PendingIntent getContentIntent() {
        // Fence types are tested first, so a fence message that also lists homes still opens the
        // fence results.
        if (type == TYPE_LOCATION_FENCE || type == TYPE_WEATHER_FENCE) {
            // fence_type is 0 for a location fence and 1 for a weather fence. Building this intent
            // fetches the listings through getFenceListings before the PendingIntent exists.
            Intent intent = new Intent(context, FenceResultActivity.class)
                    .putExtra("com.drarerio.android.bundle.fence_type", type == TYPE_LOCATION_FENCE ? 0 : 1)
                    .putParcelableArrayListExtra("com.drarerio.android.search_listing_model", getFenceListings())
                    .putExtra("com.drarerio.android.bundle.notification_id", id);
            // FLAG_UPDATE_CURRENT with the id's hash as request code replaces the extras of an
            // earlier intent for the same notification instead of keeping stale ones.
            return PendingIntent.getActivity(context, id.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        // Zero homes, or two or more, fall through to the grid of the whole message.
        if (homes.size() == 1) {
            return getHomeIntent(homes.get(0).optString("url"), 0);
        }
        Intent intent = NotificationDetailGridActivity.createIntent(context, getModel());
        return PendingIntent.getActivity(context, id.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Keeps the message in NotificationProvider for the inbox: a row for each home (its id from the
     * end of its page path, "--1001"), with its street number and name (the address split at its
     * first space), city, state, price, photo, status ("For Sale" when the home names none) and
     * update ("update": 2 new, 3 open house, 4 status change, 5 price change; 2
     * when it names none).
     */
    public void store() {
        for (JSONObject home : homes) {
            String url = home.optString("url");
            ContentValues values = new ContentValues();
            values.put(NotificationColumns.NOTIFICATION_KEY.getName(), id);
            // The listing id is the text after the last "--" of the path: "/p/ca/...--1001" gives
            // 1001.
            values.put(NotificationColumns.LISTING_ID.getName(), Long.parseLong(url.substring(url.lastIndexOf("--") + 2)));
            values.put(NotificationColumns.MESSAGE.getName(), message);
            values.put(NotificationColumns.TIMESTAMP.getName(), when);
            values.put(NotificationColumns.MESSAGE_TYPE.getName(), home.optString("update", "2"));
            String address = home.optString("address");
            // "2204 Pine St" splits into 2204 and "Pine St". An address with no space gives a null
            // street number and the whole address as street.
            int space = address.indexOf(' ');
            values.put(NotificationColumns.STREET_NUMBER.getName(), space > 0 ? address.substring(0, space) : null);
            values.put(NotificationColumns.STREET.getName(), address.substring(space + 1));
            values.put(NotificationColumns.CITY.getName(), home.optString("city", null));
            values.put(NotificationColumns.STATE.getName(), home.optString("state", null));
            // optLong gives 0 when the home has no price.
            values.put(NotificationColumns.PRICE.getName(), home.optLong("price"));
            values.put(NotificationColumns.IMAGE_URL.getName(), home.optString("image"));
            values.put(NotificationColumns.STATUS.getName(), home.optString("status", "For Sale"));
            values.put(NotificationColumns.INDEX_TYPE.getName(), home.optString("status", "For Sale"));
            // One insert per home, so a message about three homes adds three rows sharing its
            // notification key; a message without homes stores nothing.
            context.getContentResolver().insert(NotificationProvider.getAllNotificationsUri(), values);
        }
    }

    /** The homes for sale near the fence, the nearest first (from the server: off the main thread). */
    private ArrayList<SearchListingModel> getFenceListings() {
        GeofencingNotifier notifier = new GeofencingNotifier();
        // A null result is treated as no listings rather than an error.
        ListingMapModel found = notifier.fetchNearbyListings(context, fence, SettingsManager.getInstance().getGeofencingSettings());
        // Copied into an ArrayList because the parcelable list extra needs one; sortByDistance
        // then orders that copy.
        ArrayList<SearchListingModel> listings = new ArrayList<>(Arrays.asList(found == null ? new SearchListingModel[0] : found.getListings()));
        notifier.sortByDistance(listings, fence);
        return listings;
    }

    private PendingIntent getHomeIntent(String path, int index) {
        Intent intent = DetailActivity.createIntentForPath(context, path);
        // A copy, so each intent's extras are fixed at the moment it is built.
        intent.putExtra(NOTIFICATION_BUNDLE, new Bundle(extras));
        // Mixing in the index gives each home's button its own PendingIntent, even when their
        // intents differ only in extras.
        return PendingIntent.getActivity(context, id.hashCode() * 31 + index, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
