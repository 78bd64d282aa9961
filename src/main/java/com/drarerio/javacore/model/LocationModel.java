/*
 * Reads city, state and zip code from the reverse geocode JSON once; each field is null when its
 * key is absent.
 */
package com.drarerio.javacore.model;

import org.json.JSONObject;

/**
 * The place that the reverse geocode finds at a point.
 */
public class LocationModel {

    private final String city;
    private final String state;
    private final String zipCode;

    public LocationModel(JSONObject json) {
        city = json.optString("city", null);
        state = json.optString("state", null);
        // The JSON key for this field is "zip".
        zipCode = json.optString("zip", null);
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }
}
