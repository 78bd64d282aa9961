/*
 * Turns a filter's saved text back into a Pet by scanning values() for an equal name.
 */
package com.drarerio.javacore.model.search;

/**
 * A pet that a rental allows. The filters write it as its name and read it back with fromString.
 */
public enum Pet {
    ;

    /** The value of that name, or null for none or an unknown one. */
    public static Pet fromString(String name) {
        for (Pet value : values()) {
            // Case-sensitive; a null or unmatched name ends with null.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
