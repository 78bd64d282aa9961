/*
 * Maps the lowercase wire names of listing actions to constants. toString gives back the wire
 * name, so fromString(a.toString(), f) returns a.
 */
package com.drarerio.javacore.common;

/**
 * What a synced listing asks for: to be added or deleted.
 */
public enum ListingAction {
    ADD("add"),
    DELETE("delete");

    private final String value;

    ListingAction(String value) {
        this.value = value;
    }

    /**
     * The action named by value, ignoring case, or fallback for any other value.
     */
    public static ListingAction fromString(String value, ListingAction fallback) {
        // Case is ignored, so "ADD" gives ADD. A null or unknown value matches nothing, since
        // equalsIgnoreCase(null) is false, and yields fallback.
        for (ListingAction action : values()) {
            if (action.value.equalsIgnoreCase(value)) {
                return action;
            }
        }
        return fallback;
    }

    @Override
    public String toString() {
        return value;
    }
}
