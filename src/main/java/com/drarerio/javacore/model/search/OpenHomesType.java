/*
 * Restores an OpenHomesType from the filters' saved text by comparing each constant's name with
 * it.
 */
package com.drarerio.javacore.model.search;

/**
 * Which open houses a search asks for. The filters write it as its name and read it back with fromString.
 */
public enum OpenHomesType {
    ;

    /** The value of that name, or null for none or an unknown one. */
    public static OpenHomesType fromString(String name) {
        for (OpenHomesType value : values()) {
            // Only an exact, case-sensitive name matches; null never does.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
