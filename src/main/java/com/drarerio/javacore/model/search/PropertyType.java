/*
 * Turns the filters' saved text back into a PropertyType by scanning the constants for an equal
 * name.
 */
package com.drarerio.javacore.model.search;

/**
 * A kind of home. The filters write it as its name and read it back with fromString.
 */
public enum PropertyType {
    APARTMENT,
    CONDO,
    MULTI_FAMILY,
    SINGLE_FAMILY_HOME,
    TOWNHOUSE;

    /** The value of that name, or null for none or an unknown one. */
    public static PropertyType fromString(String name) {
        for (PropertyType value : values()) {
            // "CONDO" gives CONDO; "Condo" or "SINGLE FAMILY HOME" gives null, since the name must
            // match exactly.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
