/*
 * Carries one map-area search in either of two ways. sendToHandheld expands the box's two corners
 * into four and puts them under /request/search_params for the phone. runLocally runs a For Sale
 * property search on a new thread and hands the result to the activity's onResponse, or the
 * failure, wrapped in a VolleyError, to onErrorResponse.
 */
package com.drarerio.android;

import com.drarerio.javacore.api.DrarerioAPIFactory;
import com.drarerio.javacore.api.ListingAPIParams;
import com.drarerio.javacore.api.PropertySearchAPI;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.model.SearchResultListModel;
import com.drarerio.javacore.model.SearchResultModel;
import com.drarerio.javacore.model.search.DrarerioLatLng;
import com.drarerio.javacore.model.search.LatLngBoundingBox;
import com.android.volley.VolleyError;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * A search of the homes in an area: the phone runs it and syncs the results back; offline the
 * watch runs it against the API itself, and the results reach the screen's response handler.
 */
final class BoundingBoxRequest extends WearRequest {
    private final WearActivity activity;
    private final LatLngBoundingBox box;

    BoundingBoxRequest(WearActivity activity, LatLngBoundingBox box) {
        this.activity = activity;
        this.box = box;
    }

    @Override
    void sendToHandheld() {
        // The box holds only its north-east and south-west corners, so the other two mix their
        // coordinates. For example, north-east (40.8, -73.9) and south-west (40.7, -74.0) give
        // north-west (40.8, -74.0) and south-east (40.7, -73.9).
        DataMap area = new DataMap();
        DrarerioLatLng northEast = box.getNorthEast();
        DrarerioLatLng southWest = box.getSouthWest();
        area.putDataMap("northEast", corner(northEast.getLatitude(), northEast.getLongitude()));
        area.putDataMap("northWest", corner(northEast.getLatitude(), southWest.getLongitude()));
        area.putDataMap("southEast", corner(southWest.getLatitude(), northEast.getLongitude()));
        area.putDataMap("southWest", corner(southWest.getLatitude(), southWest.getLongitude()));
        PutDataMapRequest request = PutDataMapRequest.create("/request/search_params");
        request.getDataMap().putDataMap("key_search_area", area);
        // The path is the same for every search, so a new search overwrites the last item; the
        // timestamp keeps an identical box from reading as no change.
        request.getDataMap().putLong("key_timestamp", System.currentTimeMillis());
        Wearable.DataApi.putDataItem(activity.mGoogleApiClient, request.asPutDataRequest())
                .setResultCallback(new PutDataResultCallback(activity));
    }

    private static DataMap corner(double latitude, double longitude) {
        DataMap corner = new DataMap();
        corner.putDouble("latitude", latitude);
        corner.putDouble("longitude", longitude);
        return corner;
    }

    @Override
    void runLocally() {
        // doAPICall returns its result directly, so the search runs here instead of on the
        // caller's thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    ListingAPIParams params = new ListingAPIParams();
                    params.setIdt("For Sale");
                    // Ranges are south|north and west|east, so the example box sends "40.7|40.8"
                    // and "-74.0|-73.9".
                    params.setLatRange(box.getSouthWest().getLatitude() + "|" + box.getNorthEast().getLatitude());
                    params.setLongRange(box.getSouthWest().getLongitude() + "|" + box.getNorthEast().getLongitude());
                    PropertySearchAPI api = (PropertySearchAPI) DrarerioAPIFactory.getInstance()
                            .getAPICaller(DrarerioAPIFactory.PROPERTY_SEARCH);
                    api.setParams(params);
                    SearchResultModel found = new SearchResultModel();
                    // The listings are wrapped, turned into a DataMap and parsed back into the
                    // SearchResultListModel that onResponse takes.
                    SearchListingModel[] listings = api.doAPICall().getSearchListingModel();
                    found.setSearchListings(listings);
                    activity.onResponse(new SearchResultListModel().parse(found.toDataMap()));
                } catch (Exception e) {
                    activity.onErrorResponse(new VolleyError(e));
                }
            }
        }.start();
    }
}
