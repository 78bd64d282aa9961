/*
 * Wraps the scoop notes array in a nested Data object, whose count is the array's length.
 */
package com.drarerio.javacore.model;

import org.json.JSONArray;

/**
 * The scoop of a listing's detail: its notes, as the detail JSON's "scoop" gives them.
 */
public class ScoopModel {

    private final Data data;

    public ScoopModel(JSONArray notes) {
        data = new Data(notes);
    }

    public Data getData() {
        return data;
    }

    public static final class Data {

        private final JSONArray notes;

        /**
         * Package-private, so only this package creates Data.
         */
        Data(JSONArray notes) {
            this.notes = notes;
        }

        public int getCount() {
            // notes must not be null, since length() is called on it.
            return notes.length();
        }
    }
}
