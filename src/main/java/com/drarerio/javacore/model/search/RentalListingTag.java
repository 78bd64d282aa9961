/*
 * Reads a RentalListingTag back from the filters' saved text by a linear scan of the constants.
 */
package com.drarerio.javacore.model.search;

/**
 * A tag of a rental listing. The filters write it as its name and read it back with fromString.
 */
public enum RentalListingTag {
    ;

    /** The value of that name, or null for none or an unknown one. */
    public static RentalListingTag fromString(String name) {
        for (RentalListingTag value : values()) {
            // Exact, case-sensitive match only; a null name gives null.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
