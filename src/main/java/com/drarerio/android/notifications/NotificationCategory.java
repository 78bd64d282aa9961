/*
 * Notification categories, each with a string value; COSHOPPING is the only constant, with value
 * "COSHOPPING".
 */
package com.drarerio.android.notifications;

public enum NotificationCategory {
    COSHOPPING("COSHOPPING");


    private final String value;

    NotificationCategory(final String value) {
        this.value = value;
    }
    
    public final String getValue() {
        return this.value;
    }
}
