/*
 * Maps the text the filters saved back to a BuildingAmenity through a linear scan of values().
 */
package com.drarerio.javacore.model.search;

/**
 * An amenity of a rental's building. The filters write it as its name and read it back with fromString.
 */
public enum BuildingAmenity {
    ;

    /** The value of that name, or null for none or an unknown one. */
    public static BuildingAmenity fromString(String name) {
        for (BuildingAmenity value : values()) {
            // The match is exact and case-sensitive, and a null name matches nothing.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
