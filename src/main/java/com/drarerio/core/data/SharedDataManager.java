/*
 * Runs map-area searches one at a time on a single background thread and posts each result or
 * failure to every listener on the main thread. requestSearch checks the location's bounding box
 * on the caller's thread and throws before queuing anything. The queued task turns the box's
 * corners into latitude and longitude ranges and calls the property search API. Listeners sit in a
 * copy-on-write list, so adding or removing one during a delivery doesn't disturb the loop in
 * progress.
 */
package com.drarerio.core.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drarerio.javacore.api.DrarerioAPIFactory;
import com.drarerio.javacore.api.ListingAPIParams;
import com.drarerio.javacore.api.PropertySearchAPI;
import com.drarerio.javacore.api.params.SearchApiParams;
import com.drarerio.javacore.model.SearchReason;
import com.drarerio.javacore.model.SearchResultModel;
import com.drarerio.javacore.model.search.LatLngBoundingBox;
import com.drarerio.javacore.model.search.SearchLocation;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs searches for several parts of the app (the watch among them) and hands each answer to all
 * of its listeners on the main thread.
 */
public class SharedDataManager {
    /**
     * Created lazily under the class lock, and the context passed to getInstance is not stored.
     */
    private static SharedDataManager instance;

    /**
     * Each delivery loop iterates a snapshot taken when the loop starts, so changes from other
     * threads never throw during iteration.
     */
    private final List<SharedDataListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * A single worker thread, so queued searches run in request order and never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so listener calls run on the UI thread whichever thread asked for
     * the search.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized SharedDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharedDataManager();
        }
        return instance;
    }

    /**
     * Duplicates are kept, so a listener added twice hears each answer twice until it is removed
     * twice.
     */
    public void addListener(SharedDataListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SharedDataListener listener) {
        listeners.remove(listener);
    }

    /**
     * Searches the homes for sale in the map area of the params' location. Throws for a location
     * without a map area, which this search can't run.
     */
    public void requestSearch(final SearchApiParams params, SearchReason reason) throws IOException {
        SearchLocation location = params.getFilters().getLocation();
        final LatLngBoundingBox box = location == null ? null : location.getCoordinates();
        // A missing location, box or corner throws at once, before any task is queued, so no
        // listener hears of it.
        if (box == null || box.getNorthEast() == null || box.getSouthWest() == null) {
            throw new IOException("No map area to search");
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ListingAPIParams listingParams = new ListingAPIParams();
                    // The listing type is always For Sale, and only the box comes from the params.
                    listingParams.setIdt("For Sale");
                    // Ranges run south|north, so corners at latitudes 37.7 and 37.8 give
                    // "37.7|37.8".
                    listingParams.setLatRange(box.getSouthWest().getLatitude() + "|" + box.getNorthEast().getLatitude());
                    // Longitudes follow the same pattern, with the south-west corner's value
                    // first.
                    listingParams.setLongRange(box.getSouthWest().getLongitude() + "|" + box.getNorthEast().getLongitude());
                    PropertySearchAPI api = (PropertySearchAPI) DrarerioAPIFactory.getInstance()
                            .getAPICaller(DrarerioAPIFactory.PROPERTY_SEARCH);
                    api.setParams(listingParams);
                    // A fresh result carrying only the listings, handed to listeners with the same
                    // params object that was passed in.
                    final SearchResultModel result = new SearchResultModel();
                    result.setSearchListings(api.doAPICall().getSearchListingModel());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (SharedDataListener listener : listeners) {
                                // Every listener receives the same result object.
                                listener.onResponse(params, result);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (SharedDataListener listener : listeners) {
                                // The listeners told are those registered when the post runs, not
                                // those present at request time.
                                listener.onError(e);
                            }
                        }
                    });
                }
            }
        });
    }
}
