/*
 * Reads a resolved search location into final fields. Text fields go through string, so both a
 * JSON null and a missing field become null. The two bounding-box corners and the center become
 * Points, or null when their objects are missing.
 */
package com.drarerio.android.network.fragment;

import org.json.JSONObject;

/**
 * The location a search resolved to: its kind (CITY_STATE, ZIP, NEIGHBORHOOD, MAP_AREA, POINT),
 * its city, state, zip and neighborhood, and the area that holds it.
 */
public class SearchResultLocationFragment {

    public static final String FRAGMENT = "fragment SearchResultLocationFragment on SearchResultLocation"
            + " { type city state zip neighborhoodId neighborhoodName"
            + " boundingBox { northEast { lat lng } southWest { lat lng } } center { lat lng } }";

    /**
     * A point of the location's area.
     */
    public static class Point {
        public final double lat;
        public final double lng;

        Point(JSONObject json) {
            lat = json.optDouble("lat");
            lng = json.optDouble("lng");
        }
    }

    public final String type;
    public final String city;
    public final String state;
    public final String zip;
    public final String neighborhoodId;
    public final String neighborhoodName;
    public final Point northEast;
    public final Point southWest;
    public final Point center;

    public SearchResultLocationFragment(JSONObject json) {
        // string is used instead of optString so a JSON null gives null and not the text that
        // optString makes of it.
        type = string(json, "type");
        city = string(json, "city");
        state = string(json, "state");
        zip = string(json, "zip");
        neighborhoodId = string(json, "neighborhoodId");
        neighborhoodName = string(json, "neighborhoodName");
        // When boundingBox is missing, both corners are null; center is read on its own, so it can
        // still be present.
        JSONObject box = json.optJSONObject("boundingBox");
        northEast = point(box == null ? null : box.optJSONObject("northEast"));
        southWest = point(box == null ? null : box.optJSONObject("southWest"));
        center = point(json.optJSONObject("center"));
    }

    private static Point point(JSONObject json) {
        // Null in, null out, so a missing corner or center stays null.
        return json == null ? null : new Point(json);
    }

    private static String string(JSONObject json, String name) {
        // isNull is true for a missing field as well as a JSON null, and Android's optString would
        // turn a JSON null into the text "null".
        return json.isNull(name) ? null : json.optString(name, null);
    }
}
