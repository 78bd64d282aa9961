/*
 * Copies a JSON array field into a caller's list in index order, appending after whatever the list
 * already holds; addObjects adapts a reader of single objects to the index-based addAll.
 */
package com.drarerio.android.network.fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Reads the array fields of the fragments into their lists.
 */
final class JsonLists {

    /** Adds each element of json's array field name (none when it is missing), read by read. */
    static <T> void addAll(JSONObject json, String name, List<T> into, BiFunction<JSONArray, Integer, T> read) {
        JSONArray array = json.optJSONArray(name);
        // The null check sits in the loop condition, so a missing or non-array field adds nothing.
        for (int i = 0; array != null && i < array.length(); i++) {
            into.add(read.apply(array, i));
        }
    }

    /** addAll for an array of objects, each read by read. */
    static <T> void addObjects(JSONObject json, String name, List<T> into, Function<JSONObject, T> read) {
        addAll(json, name, into, (array, i) -> read.apply(array.optJSONObject(i)));
    }

    private JsonLists() {
    }
}
