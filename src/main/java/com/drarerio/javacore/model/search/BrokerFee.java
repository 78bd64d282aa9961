/*
 * Turns a filter's stored text back into a BrokerFee by scanning the constants in declaration
 * order.
 */
package com.drarerio.javacore.model.search;

/**
 * Whether a rental charges a broker's fee. The filters write it as its name and read it back with fromString.
 */
public enum BrokerFee {
    ;

    /** The value of that name, or null for none or an unknown one. */
    public static BrokerFee fromString(String name) {
        for (BrokerFee value : values()) {
            // Only an exact, case-sensitive name matches; null never does.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
