/*
 * Restores a ListingType from the filters' saved text by testing each constant's name in
 * declaration order.
 */
package com.drarerio.javacore.model.search;

/**
 * A kind of for-sale listing. The filters write it as its name and read it back with fromString.
 */
public enum ListingType {
    RESALE,
    NEW_HOMES,
    FORECLOSURE,
    FSBO;

    /** The value of that name, or null for none or an unknown one. */
    public static ListingType fromString(String name) {
        for (ListingType value : values()) {
            // "FSBO" gives FSBO, while "fsbo" or null gives null, because equals is
            // case-sensitive.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
