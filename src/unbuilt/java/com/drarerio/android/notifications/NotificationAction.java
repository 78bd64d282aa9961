package com.drarerio.android.notifications;

/**
 * Each constant carries its wire string, for example ACCEPT with "ACCEPT".
 */
public enum NotificationAction {
    ACCEPT("ACCEPT");

    private static final ug.a_2 entries = ug.b_2.a(values());

    private final String value;

    NotificationAction(final String value) {
        this.value = value;
    }
    
    public final String getValue() {
        return this.value;
    }
}
