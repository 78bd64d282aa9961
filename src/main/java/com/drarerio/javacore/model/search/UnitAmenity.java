/*
 * Maps the filters' saved text back to a UnitAmenity by a linear scan of values().
 */
package com.drarerio.javacore.model.search;

/**
 * An amenity of a rental unit. The filters write it as its name and read it back with fromString.
 */
public enum UnitAmenity {
    ;

    /** The value of that name, or null for none or an unknown one. */
    public static UnitAmenity fromString(String name) {
        for (UnitAmenity value : values()) {
            // The name must match exactly, case included; null never matches.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
