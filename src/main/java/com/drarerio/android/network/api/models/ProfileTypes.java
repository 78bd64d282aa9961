/*
 * Non-instantiable holder for the UserType enum, which maps the API's type string to a constant.
 */
package com.drarerio.android.network.api.models;

/**
 * The kinds of user profile that the mobile API names.
 */
public final class ProfileTypes {

    public enum UserType {
        RealEstatePro,
        Consumer,
        Buyer,
        Seller,
        Renter;

        /**
         * The type named by the API's "type" value, case ignored; null for any other value.
         */
        public static UserType fromString(String value) {
            for (UserType type : values()) {
                // Checks all five names in turn, e.g. "seller" gives Seller, while null or "agent"
                // gives null.
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    private ProfileTypes() {
    }
}
