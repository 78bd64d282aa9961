/*
 * Wraps one deal's JSON object as given, reading no field from it.
 */
package com.drarerio.javacore.model;

import org.json.JSONObject;

/**
 * One local deal near a point (an entry of the deals API result).
 */
public class DealModel {

    private final JSONObject json;

    public DealModel(JSONObject json) {
        this.json = json;
    }
}
