/*
 * The implementations shown here read keys with opt getters, so a missing key does not throw.
 */
package com.drarerio.android.network.api.models;

import org.json.JSONObject;

/**
 * A mobile API model that fills itself from the response's JSON.
 */
public interface JsonModel {

    void parseJson(JSONObject jsonObject);
}
