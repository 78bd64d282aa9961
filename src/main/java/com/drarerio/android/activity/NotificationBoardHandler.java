package com.drarerio.android.activity;

import com.drarerio.android.fragment.BoardSelectRequest;

/**
 * The inbox's answer when no board panel can open: the screen's own.
 */
class NotificationBoardHandler implements BoardSelectRequest.Handler {

    private final NotificationDetailGridActivity activity;

    NotificationBoardHandler(NotificationDetailGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBoardSelectCancelled() {
        activity.handleCancel();
    }
}
