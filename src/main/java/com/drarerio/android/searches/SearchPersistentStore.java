/*
 * Keeps one private preferences file that holds the pieces of the last search separately and
 * rebuilds SearchHomesParams from them on demand. The single-value setters go through putString,
 * where null deletes the key so the getter's default comes back. lastSearch adds the filter
 * settings FilterComponent holds at call time, and savedSearch turns its result into
 * SearchParamsCodec text. Every write uses apply(), so the new value is readable at once while the
 * disk write happens later.
 */
package com.drarerio.android.searches;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerio.android.network.api.models.search.Filters;
import com.drarerio.android.network.api.models.search.SearchFilters;
import com.drarerio.android.network.api.models.search.SearchLocation;
import com.drarerio.android.network.api.params.SearchHomesByDetailsParams;
import com.drarerio.android.network.api.params.SearchHomesByEncodedHashParams;
import com.drarerio.android.network.api.params.SearchHomesByFreeTextParams;
import com.drarerio.android.network.api.params.SearchHomesParams;
import com.drarerio.android.network.api.searchfilters.SearchTypeUtils;
import com.drarerio.android.srp.data.SrpSearchResultLocation;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;

import filterstate.FilterComponent;

/**
 * Keeps the user's last search on the device: its index type, what was searched (an encoded hash,
 * a free text or a location, one at a time), and what the last result showed (bounds, city and
 * state, average price, sort order).
 */
public class SearchPersistentStore {

    /**
     * Visible within the package, where the same file can be opened by this name.
     */
    static final String PREFERENCES = "search_store";
    private static final String INDEX_TYPE = "index_type";
    private static final String ENCODED_HASH = "encoded_hash";
    private static final String FREE_TEXT = "free_text";
    private static final String LOCATION = "location";
    private static final String AVERAGE_PRICE = "average_price";
    private static final String CITY = "city";
    private static final String STATE = "state";
    private static final String SORT_ORDER = "sort_order";
    private static final String NORTH_EAST_LAT = "bounds_north_east_lat";
    private static final String NORTH_EAST_LNG = "bounds_north_east_lng";
    private static final String SOUTH_WEST_LAT = "bounds_south_west_lat";
    private static final String SOUTH_WEST_LNG = "bounds_south_west_lng";

    /**
     * Kept for lastSearch, which looks up FilterComponent through it on every call.
     */
    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public SearchPersistentStore(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** "For Sale" until the user picks another index type. */
    public String getIndexType() {
        return preferences.getString(INDEX_TYPE, SearchTypeUtils.INDEX_FOR_SALE);
    }

    public void setIndexType(String indexType) {
        putString(INDEX_TYPE, indexType);
    }

    public String getEncodedHash() {
        return preferences.getString(ENCODED_HASH, null);
    }

    public void setEncodedHash(String encodedHash) {
        putString(ENCODED_HASH, encodedHash);
    }

    public String getFreeText() {
        return preferences.getString(FREE_TEXT, null);
    }

    public void setFreeText(String freeText) {
        putString(FREE_TEXT, freeText);
    }

    public SearchLocation getLocation() {
        String json = preferences.getString(LOCATION, null);
        return json == null ? null : gson.fromJson(json, SearchLocation.class);
    }

    public void setLocation(SearchLocation location) {
        // Null removes the stored location, so getLocation returns null and lastSearch no longer
        // builds a location search from it.
        putString(LOCATION, location == null ? null : gson.toJson(location));
    }

    /** Keeps the place a location search resolved to, so it can be searched again. */
    public void saveLocation(SrpSearchResultLocation location) {
        // A null result clears the stored location the same way.
        setLocation(location == null ? null : location.toSearchLocation());
    }

    /**
     * The last search, from the stored encoded hash, free text or location (in that order), index
     * type and the filter settings; null when none is stored.
     */
    public SearchHomesParams lastSearch() {
        String indexType = getIndexType();
        // Filters are not stored here; they are read from the current filter settings, so the
        // rebuilt search uses whatever filters are set when this runs.
        Filters filters = FilterComponent.from(context).getFilterSettings().getFilters();
        String encodedHash = getEncodedHash();
        // Hash beats free text and free text beats location: with a stored hash and the free text
        // "homes with pool" both present, only the hash search comes back. An empty string counts
        // as not stored.
        if (encodedHash != null && !encodedHash.isEmpty()) {
            return new SearchHomesByEncodedHashParams(encodedHash, indexType, filters);
        }
        String freeText = getFreeText();
        if (freeText != null && !freeText.isEmpty()) {
            return new SearchHomesByFreeTextParams(freeText, indexType, filters);
        }
        SearchLocation location = getLocation();
        if (location != null) {
            // Location searches carry a search type instead of an index type, so the stored index
            // type is converted; the stored location is used as read.
            return new SearchHomesByDetailsParams(
                    new SearchFilters(SearchTypeUtils.fromIndexTypeToSearchType(indexType), location, filters));
        }
        return null;
    }

    /** The last search encoded by SearchParamsCodec, or "" when none is stored. */
    public String savedSearch() {
        SearchHomesParams params = lastSearch();
        // Gives "" rather than null; SearchParamsCodec.decode reads "" like null and falls back to
        // a for-sale search with no location.
        return params == null ? "" : SearchParamsCodec.encode(params);
    }

    public void saveAveragePrice(String averagePrice) {
        putString(AVERAGE_PRICE, averagePrice);
    }

    public String getAveragePrice() {
        return preferences.getString(AVERAGE_PRICE, null);
    }

    public void saveCityState(String city, String state) {
        // One edit writes both values, so city and state are applied together.
        preferences.edit().putString(CITY, city).putString(STATE, state).apply();
    }

    public void saveSortOrder(String sortOrder) {
        putString(SORT_ORDER, sortOrder);
    }

    /** The sort order in effect, as SortConverter writes it; null before the first result. */
    public String sortContext() {
        return preferences.getString(SORT_ORDER, null);
    }

    public void saveBounds(double northEastLat, double northEastLng, double southWestLat, double southWestLng) {
        // SharedPreferences has no double type, so each coordinate is kept as the decimal string
        // String.valueOf writes, which keeps full precision, e.g. 37.7749295; all four go in one
        // edit.
        preferences.edit()
                .putString(NORTH_EAST_LAT, String.valueOf(northEastLat))
                .putString(NORTH_EAST_LNG, String.valueOf(northEastLng))
                .putString(SOUTH_WEST_LAT, String.valueOf(southWestLat))
                .putString(SOUTH_WEST_LNG, String.valueOf(southWestLng))
                .apply();
    }

    public void saveBounds(LatLngBounds bounds) {
        saveBounds(bounds.northeast.latitude, bounds.northeast.longitude, bounds.southwest.latitude,
                bounds.southwest.longitude);
    }

    /** The last saved bounds, or null when none were saved. */
    public LatLngBounds loadBounds() {
        // Only one of the four keys is checked; saveBounds always writes all four in one edit, so
        // its presence stands for the rest.
        if (!preferences.contains(NORTH_EAST_LAT)) {
            return null;
        }
        LatLng southWest = new LatLng(Double.parseDouble(preferences.getString(SOUTH_WEST_LAT, "0")),
                Double.parseDouble(preferences.getString(SOUTH_WEST_LNG, "0")));
        LatLng northEast = new LatLng(Double.parseDouble(preferences.getString(NORTH_EAST_LAT, "0")),
                Double.parseDouble(preferences.getString(NORTH_EAST_LNG, "0")));
        // South-west comes first; LatLngBounds throws IllegalArgumentException when the south
        // latitude is above the north one.
        return new LatLngBounds(southWest, northEast);
    }

    /**
     * Used by the single-value setters: null removes the key instead of storing it, e.g.
     * setIndexType(null) makes getIndexType return INDEX_FOR_SALE again.
     */
    private void putString(String key, String value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }
}
