/*
 * Restores a LandlordPay from the filters' saved text by testing each constant's name in turn.
 */
package com.drarerio.javacore.model.search;

/**
 * A bill that a rental's landlord pays. The filters write it as its name and read it back with fromString.
 */
public enum LandlordPay {
    ;

    /** The value of that name, or null for none or an unknown one. */
    public static LandlordPay fromString(String name) {
        for (LandlordPay value : values()) {
            // Case must match exactly; a null name ends at the null return.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
