/*
 * Gives the Furnished constant whose name equals the filters' saved text, found by a linear scan.
 */
package com.drarerio.javacore.model.search;

/**
 * Whether a rental is furnished. The filters write it as its name and read it back with fromString.
 */
public enum Furnished {
    ;

    /** The value of that name, or null for none or an unknown one. */
    public static Furnished fromString(String name) {
        for (Furnished value : values()) {
            // Exact, case-sensitive comparison; null text never matches.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
