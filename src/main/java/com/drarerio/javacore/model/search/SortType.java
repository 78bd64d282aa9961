/*
 * Reads a SortType back from the filters' saved text by scanning the constants' names.
 */
package com.drarerio.javacore.model.search;

/**
 * An order of the search results. The filters write it as its name and read it back with fromString.
 */
public enum SortType {
    ;

    /** The value of that name, or null for none or an unknown one. */
    public static SortType fromString(String name) {
        for (SortType value : values()) {
            // Exact, case-sensitive comparison; null text matches nothing.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
