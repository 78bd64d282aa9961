/*
 * Reads a ForeclosureType back from the filters' saved text by comparing it with each constant's
 * name.
 */
package com.drarerio.javacore.model.search;

/**
 * A kind of foreclosure listing. The filters write it as its name and read it back with fromString.
 */
public enum ForeclosureType {
    ;

    /** The value of that name, or null for none or an unknown one. */
    public static ForeclosureType fromString(String name) {
        for (ForeclosureType value : values()) {
            // Case counts, and a null name falls through to the null return.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
