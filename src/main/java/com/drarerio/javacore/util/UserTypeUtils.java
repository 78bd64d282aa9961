/*
 * Scans the names in order, ignoring case: "agent" among {"Buyer", "Agent"} gives 1. A null or
 * absent type also gives 0, the same result as a match at index 0.
 */
package com.drarerio.javacore.util;

/**
 * Finds a user type among the names of a list of user types.
 */
public final class UserTypeUtils {

    /** The index of the type's name in the names (case ignored), or 0 when it is not there. */
    public static int findIndex(String type, String[] names) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(type)) {
                return i;
            }
        }
        return 0;
    }

    private UserTypeUtils() {
    }
}
