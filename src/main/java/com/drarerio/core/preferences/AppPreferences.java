/*
 * Keeps the location picker's state in the "app_preferences" file, except the index type, which it
 * passes on to a SearchPersistentStore built for the same context. The last location and its
 * timestamp are written together. The recent list is one newline-joined string that
 * getRecentLocations splits and saveLocation rewrites whole.
 */
package com.drarerio.core.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drarerio.android.searches.SearchPersistentStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The location picker's settings: the search's index type (the search store's), the last place
 * searched (the search location, with the time it was set) and the recent places, newest first.
 */
public class AppPreferences {

    private static final String PREFERENCES = "app_preferences";
    private static final String LAST_LOCATION = "last_location";
    private static final String RECENT_LOCATIONS = "recent_locations";
    private static final String LOC_UPDATE_TIME = "loc_update_time";
    private static final int MAX_RECENT_LOCATIONS = 5;

    private final SharedPreferences preferences;
    private final SearchPersistentStore searchStore;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        searchStore = new SearchPersistentStore(context);
    }

    public static AppPreferences getInstance(Context context) {
        // Both the preferences and the search store are built from the application context, so an
        // instance holds no activity.
        return new AppPreferences(context.getApplicationContext());
    }

    public String getIndexType() {
        return searchStore.getIndexType();
    }

    public void setIndexType(String indexType) {
        searchStore.setIndexType(indexType);
    }

    public String getLastLocation() {
        return preferences.getString(LAST_LOCATION, "");
    }

    public void setLastLocation(String location) {
        // A single edit writes both the location and the time, so getLocUpdateTime returns the
        // time of the latest write here.
        preferences.edit().putString(LAST_LOCATION, location).putLong(LOC_UPDATE_TIME, System.currentTimeMillis()).apply();
    }

    /** The place searched last, or null when there is none. */
    public String getSearchLocation() {
        String location = getLastLocation();
        // The empty string, which is what an unset key reads as, maps to null.
        return location.isEmpty() ? null : location;
    }

    /** When the place searched last was set (milliseconds), 0 if never. */
    public long getLocUpdateTime() {
        return preferences.getLong(LOC_UPDATE_TIME, 0);
    }

    public List<String> getRecentLocations() {
        String recent = preferences.getString(RECENT_LOCATIONS, "");
        // An empty stored string would split into one empty entry, so it maps to an empty list
        // instead. The result is a new mutable list, which saveLocation edits.
        return recent.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(recent.split("\n")));
    }

    /** Puts the place first among the recent places. */
    public void saveLocation(String location) {
        List<String> recent = getRecentLocations();
        // Removing the place first moves one already listed to the front instead of listing it
        // twice.
        recent.remove(location);
        recent.add(0, location);
        // Keeps at most five places. With A, B, C, D, E stored, saving C gives C, A, B, D, E, and
        // then saving F gives F, C, A, B, D, which drops E.
        preferences.edit().putString(RECENT_LOCATIONS,
                TextUtils.join("\n", recent.subList(0, Math.min(MAX_RECENT_LOCATIONS, recent.size())))).apply();
    }
}
