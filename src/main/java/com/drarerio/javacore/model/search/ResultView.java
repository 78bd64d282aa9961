/*
 * Turns the filters' saved text back into MAP or LIST by comparing it with each name.
 */
package com.drarerio.javacore.model.search;

/**
 * How the search results show. The filters write it as its name and read it back with fromString.
 */
public enum ResultView {
    MAP,
    LIST;

    /** The value of that name, or null for none or an unknown one. */
    public static ResultView fromString(String name) {
        for (ResultView value : values()) {
            // "LIST" gives LIST; "list" or null gives null.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
