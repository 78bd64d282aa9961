/*
 * Reads one index type's name and result count from JSON and copies both into a wearable DataMap
 * under the same keys.
 */
package com.drarerio.javacore.model;

import com.google.android.gms.wearable.DataMap;

import org.json.JSONObject;

/**
 * The result count of one index type (for sale, for rent, sold) of a search (an entry of the
 * meta's "idtDetail").
 */
public class IdtDetail {

    private final String idt;
    private final int count;

    public IdtDetail(JSONObject json) {
        // Null when "idt" is absent.
        idt = json.optString("idt", null);
        // 0 when "count" is absent or not a number.
        count = json.optInt("count");
    }

    public DataMap toDataMap() {
        DataMap dataMap = new DataMap();
        dataMap.putString("idt", idt);
        dataMap.putInt("count", count);
        return dataMap;
    }
}
