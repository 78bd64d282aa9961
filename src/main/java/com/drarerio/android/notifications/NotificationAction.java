/*
 * Notification action names, each with a string value; ACCEPT, the only constant, maps to
 * "ACCEPT".
 */
package com.drarerio.android.notifications;

public enum NotificationAction {
    ACCEPT("ACCEPT");


    private final String value;

    NotificationAction(final String value) {
        this.value = value;
    }
    
    public final String getValue() {
        return this.value;
    }
}
