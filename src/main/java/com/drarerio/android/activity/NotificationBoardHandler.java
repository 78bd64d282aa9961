/*
 * Adds nothing to BoardSelectedHandler; it only passes a NotificationDetailGridActivity to its
 * constructor.
 */
package com.drarerio.android.activity;

/**
 * The inbox's answer when no board panel can open: the screen's own.
 */
class NotificationBoardHandler extends BoardSelectedHandler {

    NotificationBoardHandler(NotificationDetailGridActivity activity) {
        super(activity);
    }
}
